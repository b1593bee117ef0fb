/*
 * Builds a card request whose query string is formatted from two values read off
 * TransactionDetails, and reports a fixed activation status. It also runs a challenge through
 * CipherProvider that turns the returned status byte into an integer result or a CardException.
 * The query format and the Random class names are produced at run time by decryptString and
 * unmaskString, from keys that the static initializer loads first. The static counters stateStep
 * and stateIndex are rewritten by most methods, and their parity picks branches in buildQuery and
 * setTransactionId.
 */
package util.secure2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.galtador.welrotec.d1.core.D1Core;

import java.util.Random;

import util.cipher3.CipherProvider;
import util.codec9.BitPermuter;
import util.codec9.Seed;
import util.response.CardException;
import util.response.RequestException;
import util.response.SecretHolder;
import util.response.HttpRequest.ActivationStatus;

public class SecureSession extends AbstractCardRequest {

    private static int stateIndexCo;
    private static int stateStepCo = 1;
    private static int stateStep = 1;
    /**
     * These four chars are decryptString's round keys; each is XORed with the same long constant
     * and cut back to 16 bits before use.
     */
    private static char addTextChangedListenerInternal;
    private static char getFilters;
    private static char setCustomInsertionActionModeCallback;
    private static char setCustomSelectionActionModeCallback;
    /**
     * Key for unmaskString, set by D1CUiCallbacks; it is XORed with a long constant at each use.
     */
    private static long setPushToken;
    /**
     * Filled once by the static initializer from decryptString with a length of 28.
     */
    private static final String setHandwritingDelegatorCallback;
    private static int stateIndex;

    static {
        // Both key loaders must run before decryptString, which reads the char keys, and before
        // unmaskString, which reads setPushToken.
        D1CUiCallbacks();
        D1CExceptionErrorCode();
        // makeMeasureSpec(0, 0) returns 0, so the requested length is 28.
        int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 28;
        Object[] result = new Object[1];
        decryptString("",
                length, result);
        setHandwritingDelegatorCallback = ((String) result[0]).intern();
        int step = stateStep + 107;
        stateIndex = step % 128;
        int parity = step % 2;
    }

    public SecureSession(String cvv, TransactionDetails cardResponseSet) {
        super(cvv, cardResponseSet);
    }

    @Override
    protected final String buildQuery(CipherText cipherText) {
        int coprime = 2 % 2;
        // With stateStep at 1 the step is 84, which is even and picks the two-argument branch;
        // stateStep changes only in activationStatus and setTransactionId.
        int step = stateStep + 83;
        stateIndex = step % 128;
        String str;
        if (step % 2 == 0) {
            Object[] formatArgs = new Object[2];
            Object[] secondArgs = new Object[1];
            Object[] firstArgs = new Object[1];
            TransactionDetails details = (TransactionDetails) cipherText;
            firstArgs[0] = details;
            // lastIndexOf on an empty string returns -1, which gives a length of 28.
            int length = TextUtils.lastIndexOf("", '0') + 29;
            Object[] result = new Object[1];
            decryptString("",
                    length, result);
            String format = ((String) result[0]).intern();
            secondArgs[0] = details;
            // The two dispatch calls read values from the same TransactionDetails with different
            // keys, and their results fill the format in order.
            formatArgs[0] = (String) TransactionDetails.dispatch(firstArgs, 1479807296, -1479807294, System.identityHashCode(details));
            formatArgs[1] = (String) TransactionDetails.dispatch(secondArgs, 1098377923, -1098377922, System.identityHashCode(details));
            str = String.format(format, formatArgs);
        } else {
            Object[] secondArgs = new Object[1];
            Object[] firstArgs = new Object[1];
            TransactionDetails details = (TransactionDetails) cipherText;
            firstArgs[0] = details;
            // lastIndexOf returns -1, and a shift count uses only its low five bits, 31, so 15 >>
            // 31 gives a length of 0.
            int length = 15 >> TextUtils.lastIndexOf("", '\\');
            Object[] result = new Object[1];
            decryptString("",
                    length, result);
            String format = ((String) result[0]).intern();
            Object[] formatArgs = new Object[4];
            secondArgs[0] = details;
            formatArgs[1] = (String) TransactionDetails.dispatch(firstArgs, 1479807296, -1479807294, System.identityHashCode(details));
            formatArgs[1] = (String) TransactionDetails.dispatch(secondArgs, 1098377923, -1098377922, System.identityHashCode(details));
            str = String.format(format, formatArgs);
        }
        int step2 = stateStep + 3;
        stateIndex = step2 % 128;
        int parity = step2 % 2;
        return str;
    }

    @Override
    protected final ActivationStatus activationStatus() {
        int coprime = 2 % 2;
        // The status returned is the same constant on every call; only the counters change.
        int step = stateIndex + 105;
        stateStep = step % 128;
        int parity = step % 2;
        ActivationStatus status = ActivationStatus.getStatus;
        int step2 = stateStep + 3;
        stateIndex = step2 % 128;
        int parity2 = step2 % 2;
        return status;
    }

    /**
     * Sends 16 random bytes with two random keys through the cipher provider and checks the answer:
     * the byte at one derived index must match the checksum of the others, the byte at a second
     * derived index carries the status code.
     */
    public final int setTransactionId() throws RequestException, CardException {
        int coprime = 2 % 2;
        byte[] randomBytes = new byte[16];
        Random random;
        try {
            // indexOf on empty strings returns 0, so length is 1, the value passed on as
            // unmaskString's permutation argument.
            int length = TextUtils.indexOf("", "", 0) + 1;
            Object[] result = new Object[1];
            unmaskString("",
                    length, result);
            // The Random class is looked up by its decoded name and built through its no-argument
            // constructor, so a class without one fails here.
            random = (Random) Class.forName((String) result[0]).getDeclaredConstructor().newInstance();
        } catch (Throwable localThrowable) {
            Throwable localThrowable2 = localThrowable.getCause();
            // Reflection wraps a constructor failure in an exception that carries the real one as
            // its cause; that cause is rethrown when present, otherwise the original, without a
            // checked declaration.
            throw sneakyThrow(localThrowable2 == null ? localThrowable : localThrowable2);
        }
        // nextInt(255) yields 0 to 254 for each key.
        int rand1 = random.nextInt(255);
        Random random1;
        try {
            int length = 1 - Color.green(0);
            Object[] result = new Object[1];
            unmaskString("",
                    length, result);
            random1 = (Random) Class.forName((String) result[0]).getDeclaredConstructor().newInstance();
        } catch (Throwable localThrowable) {
            Throwable localThrowable2 = localThrowable.getCause();
            throw sneakyThrow(localThrowable2 == null ? localThrowable : localThrowable2);
        }
        int rand2 = random1.nextInt(255);
        int step = stateStep + 107;
        stateIndex = step % 128;
        int parity = step % 2;
        Random random2;
        try {
            int length = Color.green(0) + 1;
            Object[] result = new Object[1];
            unmaskString("",
                    length, result);
            random2 = (Random) Class.forName((String) result[0]).getDeclaredConstructor().newInstance();
        } catch (Throwable localThrowable) {
            Throwable localThrowable2 = localThrowable.getCause();
            throw sneakyThrow(localThrowable2 == null ? localThrowable : localThrowable2);
        }
        // Sixteen random bytes are encrypted with rand1 and rand2 as keys; the reply must hold at
        // least 16 bytes for the checks below.
        random2.nextBytes(randomBytes);
        byte[] byteBuffer = CipherProvider.openCipher(D1Core.getApplicationContext()).encrypt(randomBytes, rand1, rand2);

        int both = rand1 & rand2;
        // indexA reduces to (rand1 ^ rand2) % 16 and indexB to (rand1 | rand2) % 16; for rand1 = 5
        // and rand2 = 3 they are 6 and 7.
        int indexA = ((rand1 | rand2) ^ both) % 16;
        int indexB = (rand1 ^ rand2 | both) % 16;
        // The two indexes match when rand1 & rand2 has no set bits below 16; 5 and 16 give 5 and
        // 5, and indexA then moves to 6, with 15 wrapping to 0.
        if (indexA == indexB) {
            indexA++;
            indexA %= 16;
        }
        int step2 = stateIndex + 35;
        stateStep = step2 % 128;
        if (step2 % 2 == 0) {
            int unused = 3 % 3;
        }

        //generate check value
        int checkSum = 0;
        for (int i = 0; i < 16; i++) {
            checkSum += byteBuffer[i];
        }

        byte check = byteBuffer[indexA];
        // Bytes are summed as signed values, and the checked byte must equal the sum of the other
        // fifteen modulo 255; Java's % keeps the sign, so a sum of -300 gives -45 and 300 gives
        // 45.
        if (check != (byte) ((checkSum - check) % 255)) {
            throw new CardException(CardException.ErrorCode.getCvv);
        }

        //check value passed
        switch (byteBuffer[indexB]) {
            case 19:
                throw new CardException(CardException.ErrorCode.getZipCode);
            case 20:
                throw new CardException(CardException.ErrorCode.D1CardMetadataStorage);
            case 21:
                {
                    int step3 = stateStep + 117;
                    stateIndex = step3 % 128;
                    // step3 is stateStep + 117; when it is odd the secret holder is still queried,
                    // but the call ends in a NullPointerException instead of returning.
                    if (step3 % 2 != 0) {
                        Object[] args = new Object[1];
                        Integer value = (Integer) SecretHolder.dispatch(args, -273543555, 273543557,
                                System.identityHashCode(args[0] = getSecretHolder()));
                        throw new NullPointerException();
                    }
                    Object[] args = new Object[1];
                    return ((Integer) SecretHolder.dispatch(args, -273543555, 273543557,
                            System.identityHashCode(args[0] = getSecretHolder()))).intValue();
                }
            case 22:
                throw new CardException(CardException.ErrorCode.getPan);
            default:
                throw new CardException(CardException.ErrorCode.deleteAll);
        }
    }

    /** Decodes an obfuscated string: permutes it, then XORs each char after the first four with the key. */
    private static void unmaskString(String cryptedCharArray, int permuteOffset, Object[] result) {
        char[] cryptedCharArrayTemp = cryptedCharArray != null ? cryptedCharArray.toCharArray() : null;
        BitPermuter permuter = new BitPermuter();
        char[] decoded = BitPermuter.onError(setPushToken ^ 0x67cddeefdd9ff155L, cryptedCharArrayTemp, permuteOffset);
        permuter.D1CWipeable = 4;
        // From position 4 on, each char is XORed with the char at position % 4, so the first four
        // act as a repeating mask, and with (position - 4) times the key, cut to 16 bits.
        while (permuter.D1CWipeable < decoded.length) {
            permuter.valueOf = permuter.D1CWipeable - 4;
            decoded[permuter.D1CWipeable] = (char) (int) (decoded[permuter.D1CWipeable] ^ decoded[permuter.D1CWipeable % 4]
                    ^ permuter.valueOf * (setPushToken ^ 0x67cddeefdd9ff155L));
            permuter.D1CWipeable++;
        }
        // The four mask chars are dropped, so decoded must hold at least four chars.
        result[0] = new String(decoded, 4, decoded.length - 4);
    }

    /** Decrypts an obfuscated string two chars at a time with 16 TEA-style rounds. */
    private static void decryptString(String peersMethodOne, int peersMethodTwo, Object[] listOfResponseCode) {
        int coprime = 2 % 2;
        char[] stringBuilder = peersMethodOne == null ? null : peersMethodOne.toCharArray();
        Seed seed = new Seed();
        // Input is read in pairs, so its length must be even or the second read runs past the end.
        char[] decryptedString = new char[stringBuilder.length];
        seed.position = 0;
        char[] responseData = new char[2];
        while (seed.position < stringBuilder.length) {
            int step = stateStepCo + 21;
            stateIndexCo = step % 128;
            // stateStepCo is only ever 1 in this class, so step is 22 and this throwing branch is
            // not taken.
            if (step % 2 != 0) {
                responseData[0] = stringBuilder[seed.position];
                int position = seed.position;
                throw new ArithmeticException();
            }
            responseData[0] = stringBuilder[seed.position];
            responseData[1] = stringBuilder[seed.position + 1];
            // j starts at 58224 and drops by 40503 in each of the 16 rounds.
            int j = 58224;
            for (int round = 0; round < 16; round++) {
                int step2 = stateStepCo + 109;
                stateIndexCo = step2 % 128;
                int parity = step2 % 2;
                char second = responseData[1];
                char first = responseData[0];
                // The second char is reduced first using the first, then the first is reduced
                // using the new second; each result is cut to 16 bits.
                char newSecond = (char) (second - (first + j
                        ^ (first << 4) + (char) (int) (setCustomInsertionActionModeCallback ^ 0x758a597358ebcc92L)
                        ^ (first >>> 5) + (char) (int) (addTextChangedListenerInternal ^ 0x758a597358ebcc92L)));
                responseData[1] = newSecond;
                int mixed = newSecond + j ^ (newSecond << 4) + (char) (int) (getFilters ^ 0x758a597358ebcc92L);
                responseData[0] = (char) (first
                        - ((newSecond >>> 5) + (char) (int) (setCustomSelectionActionModeCallback ^ 0x758a597358ebcc92L) ^ mixed));
                j -= 40503;
            }
            decryptedString[seed.position] = responseData[0];
            decryptedString[seed.position + 1] = responseData[1];
            seed.position += 2;
            int step3 = stateStepCo + 91;
            stateIndexCo = step3 % 128;
            int parity3 = step3 % 2;
        }
        // Only the first peersMethodTwo decrypted chars become the result, so that count must not
        // exceed the input length, and any chars past it are dropped.
        listOfResponseCode[0] = new String(decryptedString, 0, peersMethodTwo);
    }

    static void D1CUiCallbacks() {
        // Must run before any unmaskString call.
        setPushToken = 8677379021401982746L;
    }

    static void D1CExceptionErrorCode() {
        // Must run before decryptString, whose rounds read these four keys.
        getFilters = '\u1451';
        setCustomSelectionActionModeCallback = '\u7912';
        setCustomInsertionActionModeCallback = '\uf5ab';
        addTextChangedListenerInternal = '\u111c';
    }

    /** Throws any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so any throwable escapes as it is; the RuntimeException
        // return type lets callers write throw sneakyThrow(...) to end a branch.
        throw (T) thrown;
    }
}
