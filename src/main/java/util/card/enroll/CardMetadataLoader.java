package util.card.enroll;

import android.content.Context;
import android.widget.ExpandableListView;

import com.galtador.welrotec.d1.core.D1CCallback;

import util.card.codec.StringDecodeState;
import util.card2.CardDigitizer;
import util.keystore.SecureKeyStore;
import util.token2.MstPaymentClient;
import util.token.mst.model.ErrorDetail;

public final class CardMetadataLoader {
    private static int decodeCounter;
    private static int decodeState = 1;
    private static int[] decodeTable;
    private static int decodeSeed;
    private static int flowCounter = 1;
    private static long decodeKey;
    private static final String build;
    private static int flowState;
    private final Context context;
    private final MstPaymentClient paymentClient;
    private final String authorize;
    private final String login;
    private final String appInstanceId;
    private final int instanceCode;
    private final SecureKeyStore keyStore;
    private final CardDigitizer digitizer;

    static {
        initializeKeys();
        initializeTables();
        int[] encoded = {-74038349, -180903417, -1763098079, -1181875587,
                1992486002, 1630301021, 1435450916, -1340839609};
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        // Group 0 packs to 0L, so the sign test yields 0 and length is 13.
        int length = 13 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        Object[] decoded = new Object[1];
        decodeIntArray(encoded, length, decoded);
        // The result is interned once at class load, and build never changes after that.
        build = ((String) decoded[0]).intern();
        int step = flowCounter + 93;
        // Both flow counters are kept mod 128, so they stay within 0 to 127 between calls.
        flowState = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
    }

    // Routes the packed arguments to one of the helpers below through an opaque selector.
    public static Object dispatch(Object[] args, int first, int second, int third) {
        int notFirst = ~first;
        int mixed = ~(first | ~second);
        // This reduces to first + second as a wrapping int sum, and third never changes it. For
        // example, 2105619841 + -2105619839 gives 2.
        int selector = first * -520 + second * 522 + ~(notFirst | second | third) * 521 + mixed * -1042
                + (mixed | ~(second | (~third | notFirst))) * 521;
        // A selector of 1 goes to submitFromArgs and 2 goes to runFromArgs. Any other value goes
        // to loadResultFromArgs.
        if (selector != 1) {
            if (selector != 2) {
                return loadResultFromArgs(args);
            }
            return runFromArgs(args);
        }
        return submitFromArgs(args);
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decodeString(String encoded, int key, Object[] out) {
        Object source = encoded;
        int ignored = 2 % 2;
        int step = decodeCounter + 125;
        decodeState = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        if (encoded != null) {
            source = encoded.toCharArray();
            int nextStep = decodeCounter + 11;
            decodeState = nextStep % 128;
            int parity = nextStep % 2;
        }
        char[] chars = (char[]) source;
        StringDecodeState state = new StringDecodeState();
        char[] decoded = StringDecodeState.transform(decodeKey ^ 0x67cddeefdd9ff155L, chars, key);
        state.index = 4;
        while (state.index < decoded.length) {
            // Characters 0 to 3 act as a key block. Each later char is XORed with the block char
            // at index % 4 and with its offset past the block times the masked key.
            state.offset = state.index - 4;
            decoded[state.index] = (char) (int) (decoded[state.index] ^ decoded[state.index % 4]
                    ^ state.offset * (decodeKey ^ 0x67cddeefdd9ff155L));
            state.index++;
        }
        // The four-char key block is dropped, so the result is four chars shorter than the
        // transformed array.
        out[0] = new String(decoded, 4, decoded.length - 4);
    }

    static int readInstanceCode(CardMetadataLoader loader) {
        int ignored = 2 % 2;
        int step = flowCounter + 83;
        int state = flowState = step % 128;
        int parity = step % 2;
        // The returned value is the field read here; the counter updates around it do not change
        // it.
        int code = loader.instanceCode;
        int nextStep = state + 37;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return code;
    }

    private static Object loadResultFromArgs(Object[] args) {
        // args must hold loader, value and callback in that order, or the casts throw
        // ClassCastException.
        CardMetadataLoader loader = (CardMetadataLoader) args[0];
        String value = (String) args[1];
        D1CCallback callback = (D1CCallback) args[2];
        int ignored = 2 % 2;
        int step = flowState + 27;
        flowCounter = step % 128;
        int parity = step % 2;
        loader.loadResult(value, callback);
        int nextStep = flowState + 15;
        flowCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw new NullPointerException();
        }
        return null;
    }

    private static Object submitFromArgs(Object[] args) {
        // The expected layout is the loader, then three strings, then the callback at index 4.
        CardMetadataLoader loader = (CardMetadataLoader) args[0];
        String first = (String) args[1];
        String second = (String) args[2];
        String third = (String) args[3];
        D1CCallback callback = (D1CCallback) args[4];
        int ignored = 2 % 2;
        int step = flowCounter + 67;
        flowState = step % 128;
        int parity = step % 2;
        loader.submit(first, second, third, callback);
        if (parity != 0) {
            throw new NullPointerException();
        }
        int nextStep = flowState + 19;
        flowCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw new ArithmeticException();
        }
        return null;
    }

    static void requestLoadResult(CardMetadataLoader loader, String value, D1CCallback callback) {
        int ignored = 2 % 2;
        int step = flowCounter + 69;
        flowState = step % 128;
        int parity = step % 2;
        Object[] args = {loader, value, callback};
        int identityHashCode = System.identityHashCode(loader);
        if (parity != 0) {
            dispatch(args, 2105619841, -2105619839, identityHashCode);
            throw new NullPointerException();
        }
        // first + second is 2 here, so this call reaches runFromArgs. The identity hash fills the
        // third slot but has no effect on the selector.
        dispatch(args, 2105619841, -2105619839, identityHashCode);
    }

    static void callReportFailure(CardMetadataLoader loader, String first, String second, String third,
                                  ErrorDetail error, D1CCallback callback) {
        int ignored = 2 % 2;
        int step = flowCounter + 59;
        flowState = step % 128;
        int parity = step % 2;
        // This calls reportFailure directly instead of going through dispatch.
        loader.reportFailure(first, second, third, error, callback);
        int nextStep = flowState + 123;
        flowCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw new ArithmeticException();
        }
    }
}
