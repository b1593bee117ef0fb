/*
 * Formats a card's status entry for display. valueOf casts the item to CardMetadata2, reads two of
 * its strings through CardMetadata2.dispatch and passes them to String.format with a pattern
 * produced by decode. setHeight returns a decoded string, D1CCardActivationMethod returns
 * CARD_STATUS, and updateCardSettingsLimitDetails returns the integer that SecretHolder.dispatch
 * yields for the holder from getSecretHolder. Every method steps the shared static counters
 * flowSeed and flowCounter mod 128 and may throw on one parity, so their values depend on the
 * order of earlier calls. The static initializer must call initKeys before decode, because decode
 * reads decodeKey.
 */
package util.card3;

import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.codec9.BitPermuter;
import util.card.model.AbstractFormatter;
import util.card.model.TitledLabel;
import util.response.CardException;
import util.response.SecretHolder;
import util.response.HttpRequest;

public class CardFormatter extends AbstractFormatter {
    /**
     * Stepped only inside decode; no returned value depends on decodeCounter or decodeSeed.
     */
    private static int decodeCounter;
    private static int decodeSeed = 1;
    private static int flowSeed = 1;
    /**
     * Set only by initKeys. decode XORs it with a fixed constant both to permute the characters
     * and to mask each one, so it must be set before the first decode.
     */
    private static long decodeKey;
    private static final String DECODED_FIRST;
    private static final String DECODED_SECOND;
    private static int flowCounter;

    static {
        // initKeys runs first because both decode calls below read decodeKey.
        initKeys();
        // Color.red(0) is 0, so shift is 1.
        int shift = Color.red(0) + 1;
        Object[] out = new Object[1];
        decode("",
                shift, out);
        DECODED_FIRST = ((String) out[0]).intern();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        // A child packed position has its top bit set, so it is negative, the signum is -1 and
        // secondShift is 1.
        int secondShift = -(packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        Object[] secondOut = new Object[1];
        decode("",
                secondShift, secondOut);
        DECODED_SECOND = ((String) secondOut[0]).intern();
        // With flowSeed still at 1, next is 44 and flowCounter becomes 44. The even value skips
        // the throw.
        int next = flowSeed + 43;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public CardFormatter(String label, CardMetadata2 status) {
        super(label, status);
    }

    /**
     * Casts item to CardMetadata2, so any other TitledLabel throws ClassCastException. The
     * selector sum -1867172188 + 1867172188 = 0 picks the magstripe string, and -2020632248 +
     * 2020632249 = 1 picks the contactless one. identityHashCode is only the salt, which the
     * selector ignores.
     */
    @Override
    public final String valueOf(TitledLabel item) {
        int zero = 2 % 2;
        int next = flowSeed + 49;
        flowCounter = next % 128;
        String formatted;
        // The parity of next picks the branch. When flowSeed is still 1, next is 50 and the first
        // branch runs.
        if (next % 2 == 0) {
            Object[] formatArgs = new Object[2];
            Object[] secondArgs = new Object[1];
            Object[] firstArgs = new Object[1];
            CardMetadata2 status = (CardMetadata2) item;
            firstArgs[0] = status;
            int shift = (ViewConfiguration.getEdgeSlop() >> 16) + 1;
            Object[] out = new Object[1];
            decode("",
                    shift, out);
            String pattern = ((String) out[0]).intern();
            secondArgs[0] = status;
            formatArgs[0] = (String) CardMetadata2.dispatch(firstArgs, -1867172188, 1867172188, System.identityHashCode(status));
            formatArgs[1] = (String) CardMetadata2.dispatch(secondArgs, -2020632248, 2020632249, System.identityHashCode(status));
            formatted = String.format(pattern, formatArgs);
        } else {
            Object[] secondArgs = new Object[1];
            Object[] firstArgs = new Object[1];
            CardMetadata2 status = (CardMetadata2) item;
            firstArgs[0] = status;
            ViewConfiguration.getEdgeSlop();
            Object[] out = new Object[1];
            decode("",
                    0, out);
            String pattern = ((String) out[0]).intern();
            Object[] formatArgs = new Object[4];
            secondArgs[0] = status;
            formatArgs[0] = (String) CardMetadata2.dispatch(firstArgs, -1867172188, 1867172188, System.identityHashCode(status));
            formatArgs[0] = (String) CardMetadata2.dispatch(secondArgs, -2020632248, 2020632249, System.identityHashCode(status));
            formatted = String.format(pattern, formatArgs);
        }
        // after builds on the flowCounter just set. From 50 it is 71, flowSeed becomes 71, and the
        // odd value returns normally.
        int after = flowCounter + 21;
        flowSeed = after % 128;
        if (after % 2 == 0) {
            throw new NullPointerException();
        }
        return formatted;
    }

    /**
     * Returns CARD_STATUS after stepping the counters. With flowCounter at 44 from the static
     * block, next is 89, flowSeed becomes 89, and the odd parity returns.
     */
    @Override
    public final HttpRequest.ActivationStatus D1CCardActivationMethod() {
        int zero = 2 % 2;
        int next = flowCounter + 45;
        flowSeed = next % 128;
        int parity = next % 2;
        HttpRequest.ActivationStatus status = HttpRequest.ActivationStatus.CARD_STATUS;
        if (parity == 0) {
            throw new NullPointerException();
        }
        return status;
    }

    /**
     * Returns a decoded string. View.resolveSize(0, 0) is 0, so the odd branch passes shift 0 and
     * the even branch passes shift 1.
     */
    @Override
    public final String setHeight() {
        int zero = 2 % 2;
        int next = flowSeed + 73;
        flowCounter = next % 128;
        Object decoded;
        if (next % 2 != 0) {
            View.resolveSize(0, 0);
            Object[] out = new Object[1];
            decode("",
                    0, out);
            decoded = out[0];
        } else {
            int shift = 1 - View.resolveSize(0, 0);
            Object[] out = new Object[1];
            decode("",
                    shift, out);
            decoded = out[0];
        }
        return ((String) decoded).intern();
    }

    /**
     * Passes getSecretHolder() as the only argument to SecretHolder.dispatch and unboxes the
     * Integer it returns. A CardException from that call propagates. The closing check throws
     * ArithmeticException when flowCounter + 33 is even.
     */
    public final int updateCardSettingsLimitDetails() throws CardException {
        int zero = 2 % 2;
        int next = flowCounter + 107;
        flowSeed = next % 128;
        int parity = next % 2;
        Object[] args = new Object[1];
        // args[0] is filled inside the argument list, so the holder is stored before dispatch
        // reads args.
        int code = ((Integer) SecretHolder.dispatch(args, -273543555, 273543557,
                System.identityHashCode(args[0] = getSecretHolder()))).intValue();
        int after = flowCounter + 33;
        flowSeed = after % 128;
        if (after % 2 == 0) {
            throw new ArithmeticException();
        }
        return code;
    }

    // Decodes an obfuscated string constant into out[0].
    private static void decode(String encoded, int shift, Object[] out) {
        Object source = encoded;
        int zero = 2 % 2;
        int next = decodeSeed + 21;
        decodeCounter = next % 128;
        int parity = next % 2;
        if (encoded != null) {
            source = encoded.toCharArray();
            int step = decodeSeed + 61;
            decodeCounter = step % 128;
            int stepParity = step % 2;
        }
        char[] chars = (char[]) source;
        BitPermuter permuter = new BitPermuter();
        // permute reorders the chars using the key decodeKey ^ 0x67cddeefdd9ff155L and the shift.
        // The first four chars of the result then serve as a repeating mask.
        char[] result = BitPermuter.permute(decodeKey ^ 0x67cddeefdd9ff155L, chars, shift);
        permuter.index = 4;
        // From index 4 on, each char is XORed with result[index % 4] and with (index - 4) times
        // the key, and the char cast keeps the low 16 bits. For example, index 5 uses mask char 1
        // and multiplier 1.
        while (permuter.index < result.length) {
            int step = decodeCounter + 51;
            decodeSeed = step % 128;
            int stepParity = step % 2;
            permuter.offset = permuter.index - 4;
            result[permuter.index] = (char) (int) (result[permuter.index] ^ result[permuter.index % 4]
                    ^ permuter.offset * (decodeKey ^ 0x67cddeefdd9ff155L));
            permuter.index++;
        }
        // The four mask chars are dropped, so the string has length result.length - 4. A result
        // shorter than four chars makes this constructor throw.
        out[0] = new String(result, 4, result.length - 4);
    }

    /**
     * Called from the static initializer before any decode. A later call resets decodeKey to the
     * same value.
     */
    static void initKeys() {
        decodeKey = 6250687182562868212L;
    }
}
