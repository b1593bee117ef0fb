/*
 * Builds card text for a Cardholder: its format patterns and labels are produced at run time by
 * decodeString, which turns an encoded char sequence into a String using a static seed that
 * initKeys must set first. The static initializer decodes two labels once at class load. valueOf
 * fills a decoded pattern with the cardholder's two ids, and setHeight returns another decoded
 * string. TransactionHistoryResponse stores the payment request's value type before handing the
 * secret holder to SecretHolder.dispatch. Most methods also advance the static counters setCode
 * and stepCounter modulo 128, so these counters are shared by all instances.
 */
package util.card3;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import org.json.JSONException;

import util.codec9.BitPermuter;
import util.card.model.AbstractFormatter;
import util.card.model.TitledLabel;
import util.response.CardException;
import util.response.SecretHolder;
import util.response.HttpRequest;

public class CardStrings extends AbstractFormatter {

    private static int decodeCounter;
    private static int decodeToggle = 1;
    /**
     * Key material for decodeString, only ever read after an XOR with a fixed constant; it stays 0
     * until initKeys runs.
     */
    private static long decodeSeed;
    private static int stepCounter;
    private static final String internedText;
    private static final String internedLabel;
    static boolean scrollContainer;
    private static int setCode;
    private final Cardholder cardholder;

    static {
        setCode = 1;
        // Must come before the decodeString calls below, since decodeString derives its key from
        // decodeSeed.
        initKeys();
        // TextUtils.indexOf returns -1 when the char is absent, so this shift comes out as -1 -
        // (-1) = 0.
        int shift = -1 - TextUtils.indexOf("", '0');
        Object[] out = new Object[1];
        decodeString("",
                shift, out);
        internedText = ((String) out[0]).intern();
        // With gravity 0 there are no relative direction bits to resolve, so this shift is 0 as
        // well.
        int gravity = Gravity.getAbsoluteGravity(0, 0);
        Object[] labelOut = new Object[1];
        decodeString("",
                gravity, labelOut);
        internedLabel = ((String) labelOut[0]).intern();
        scrollContainer = false;
        int next = stepCounter + 69;
        setCode = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public CardStrings(final String subject, final Cardholder cardholder) {
        super(subject, cardholder);

        // Kept with its concrete type so TransactionHistoryResponse can call getPaymentRequest
        // without a cast.
        this.cardholder = cardholder;
    }

    @Override
    public final String valueOf(final TitledLabel contract) {
        int unused = 2 % 2;
        int step = stepCounter + 85;
        setCode = step % 128;
        int parity = step % 2;
        // The cast throws ClassCastException if the label passed in is not a Cardholder.
        final Cardholder cardholder = (Cardholder) contract;
        int shift = (byte) KeyEvent.getModifierMetaStateMask() + 1;
        Object[] out = new Object[1];
        decodeString("",
                shift, out);
        final String string = ((String) out[0]).intern();
        String[] strArr = new String[2];
        strArr[0] = cardholder.getRightIdA();
        strArr[1] = cardholder.getRightIdB();
        // A String[] is an Object[], so it is passed as the varargs array itself, and the two ids
        // fill the pattern's first two placeholders in order.
        String str = String.format(string, strArr);
        int next = setCode + 95;
        stepCounter = next % 128;
        int nextParity = next % 2;
        return str;
    }

    @Override
    public final HttpRequest.ActivationStatus D1CCardActivationMethod() {
        int unused = 2 % 2;
        int step = setCode + 35;
        stepCounter = step % 128;
        if (step % 2 != 0) {
            HttpRequest.ActivationStatus activationStatus = HttpRequest.ActivationStatus.setDeclinedReason;
            throw new NullPointerException();
        }
        HttpRequest.ActivationStatus activationStatus = HttpRequest.ActivationStatus.setDeclinedReason;
        int next = stepCounter + 71;
        setCode = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return activationStatus;
    }

    // Unscrambles the text with a seeded permutation, then removes a position-dependent
    // XOR mask; the first four characters only serve as key material.
    private static void decodeString(String encoded, int shift, Object[] out) {
        Object source = encoded;
        int unused = 2 % 2;
        int counter = decodeCounter;
        int step = counter + 31;
        decodeToggle = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        if (encoded != null) {
            counter += 47;
            decodeToggle = counter % 128;
            int parity = counter % 2;
            source = encoded.toCharArray();
        }
        char[] input = (char[]) source;
        BitPermuter permuter = new BitPermuter();
        // BitPermuter.onError unscrambles the input with the derived key and the shift; the mask
        // loop below then rewrites its output array in place.
        char[] output = BitPermuter.onError(decodeSeed ^ 0x67cddeefdd9ff155L, input, shift);
        permuter.D1CWipeable = 4;
        // Starts at index 4, so the first four chars are never changed. Each later char at index i
        // is XOR-ed with char i % 4 and with (i - 4) times the key. At i = 4 only output[0] is
        // mixed in; at i = 5 output[1] and the key's low 16 bits are.
        while (permuter.D1CWipeable < output.length) {
            permuter.valueOf = permuter.D1CWipeable - 4;
            output[permuter.D1CWipeable] = (char) (int) (output[permuter.D1CWipeable] ^ output[permuter.D1CWipeable % 4]
                    ^ permuter.valueOf * (decodeSeed ^ 0x67cddeefdd9ff155L));
            permuter.D1CWipeable++;
        }
        // Drops the four key chars; the permuter output must hold at least four chars, or the
        // count is negative and the String constructor throws.
        String decoded = new String(output, 4, output.length - 4);
        int next = decodeCounter + 93;
        decodeToggle = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException();
        }
        out[0] = decoded;
    }

    @Override
    public final String setHeight() {
        int unused = 2 % 2;
        int step = setCode + 19;
        stepCounter = step % 128;
        int shift;
        if (step % 2 != 0) {
            // TextUtils.lastIndexOf returns -1 here, so 1 % -1 is 0, and the other branch gives -1
            // + 1 = 0, so both paths pass shift 0.
            shift = 1 % TextUtils.lastIndexOf("", '[');
        } else {
            shift = TextUtils.lastIndexOf("", '0') + 1;
        }
        Object[] out = new Object[1];
        decodeString("",
                shift, out);
        String result = ((String) out[0]).intern();

        int next = setCode + 27;
        stepCounter = next % 128;
        int parity = next % 2;
        return result;
    }

    public final int TransactionHistoryResponse() throws CardException, JSONException {
        int unused = 2 % 2;
        int step = setCode + 45;
        stepCounter = step % 128;
        int parity = step % 2;
        // Runs before the dispatch, so the body is already set when SecretHolder.dispatch is
        // called.
        setTransactionId.setBody(cardholder.getPaymentRequest().setValueType().toString());
        Object[] args = new Object[1];
        // The assignment inside the identityHashCode call stores the secret holder in args[0]
        // before dispatch runs, and its identity hash is passed as the last argument; the returned
        // Integer is unboxed as the result.
        int intValue = ((Integer) SecretHolder.dispatch(args, -273543555, 273543557,
                System.identityHashCode(args[0] = getSecretHolder()))).intValue();
        int next = stepCounter + 123;
        setCode = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return intValue;
    }

    static void initKeys() {
        // The only place decodeSeed is assigned; the static initializer calls this first.
        decodeSeed = 9190621901861186535L;
    }
}
