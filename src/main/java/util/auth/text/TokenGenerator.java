/*
 * Produces random material for authentication: byte arrays handed through the configured Algorithm
 * to ApduSender, and strings drawn from a SecureRandom. The class and method names used by the
 * reflective calls are rebuilt at run time from nameData by decodeName, and other strings are
 * recovered by decrypt, using four char keys that initKeys sets when the class loads. decrypt
 * keeps its cursor in the static LockState.position and so runs holding LockState.lock. Checked
 * throwables raised on the reflective paths leave through rethrow without being declared.
 */
package util.auth.text;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import util.auth.error.Algorithm;
import util.auth.error.AuthException;
import util.auth.error.ErrorReporter;
import util.secure.ApduSender;
import util.auth.crypto.LockState;

/**
 * Provides methods for random content generation.
 *
 */
public class TokenGenerator {

    /** Encoded data from which reflective class and method names are built */
    public static final byte[] nameData = new byte[]{};
    public static final int nameDataSeed = 110;

    /**
     * Round keys for decrypt, assigned by initKeys; key2 and key3 enter the update of a block's
     * second char, key0 and key1 that of its first.
     */
    private static char key0;
    private static char key1;
    private static char key2;
    private static char key3;

    private static Algorithm defaultAlgorithm = null;

    private Algorithm algorithm;

    static {
        // Runs when the class loads, so the keys are in place before any decrypt call.
        initKeys();
    }

    /**
     * Construct generator object with default algorithm
     */
    public TokenGenerator() {
        // A non-null class-wide defaultAlgorithm takes precedence; otherwise the instance uses
        // Algorithm.DEFAULT.
        this.algorithm = (defaultAlgorithm != null) ? defaultAlgorithm : Algorithm.DEFAULT;
    }

    /**
     * Generate random bytes array
     * @param length Array length
     * @return       Random array (filled with random bytes)
     * @throws AuthException Upon error
     */
    public byte[] nextBytes(int length) throws AuthException {
        byte[] bytes = new byte[length];
        // A zero length returns the empty array without touching the algorithm or ApduSender; a
        // negative length has already failed at allocation.
        if (length > 0) {
            try {
                ApduSender.send(algorithm.fill(bytes));
            } catch (DeviceFingerprintException|IdpStorageException|PasswordManagerException e) {
                // The three library exceptions become AuthException with the same code and
                // message, so callers handle a single checked type.
                throw new AuthException(e.getCode(), e.getMessage());
            }
        }
        return bytes;
    }

    /**
     * Return current algorithm ID
     * @return Algorithm ID
     */
    public int currentState() { return algorithm.getId(); }

    /**
     * Return timestamp calculated by the algorithm
     * @return Timestamp
     */
    public long getTimestamp() { return algorithm.getTimeMillis(); }

    /**
     * Generate a random string of "maxLength" chars
     * @param maxLength Length of the string.
     * @return          Generated string.
     */
    public String randomString(int maxLength) {
        try {
            SecureRandom random = createSecureRandom();
            StringBuilder builder = new StringBuilder();
            // One char is appended per drawn value until maxLength is reached; a maxLength of zero
            // or less yields an empty string.
            while (builder.length() < maxLength) {
                int value;
                try {
                    // A method taking an int is found reflectively and called on the generator
                    // with 96; its Integer result is unboxed.
                    value = (Integer) Class.forName(decodeName((byte) -nameData[9], nameData[10], (byte) (nameData[10] + 4)))
                            .getMethod(decodeName(nameData[41], (byte) -nameData[11], nameData[27]), int.class)
                            .invoke(random, 96);
                } catch (Throwable e) {
                    // A reflective call wraps the target's exception, so its cause is thrown to
                    // let the real exception reach the outer handler.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Offset the drawn value so that characters start at a space
                builder.append((char) (value + 32));
            }
            return builder.toString();
        } catch (Throwable thrown) {
            // Passes any checked throwable on unchanged without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Instantiate a secure random value generator
     * @return SecureRandom object
     */
    public SecureRandom createSecureRandom() {
        try {
            SecureRandom secureRandom;
            try {
                String algorithmName = decrypt("", 8 - (ViewConfiguration.getScrollBarSize() >> 8)).intern();
                try {
                    secureRandom = (SecureRandom) Class.forName(decodeName((byte) -nameData[9], nameData[10], (byte) (nameData[10] + 4)))
                            .getMethod(decodeName(nameData[27], nameData[16], (byte) -nameData[49]), String.class)
                            .invoke(null, algorithmName);
                } catch (Throwable e) {
                    // Unwrapping the cause lets a NoSuchAlgorithmException raised inside the
                    // invoked factory reach the catch below instead of arriving as a wrapper.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (NoSuchAlgorithmException e) {
                String message;
                try {
                    // The message comes from a no-argument method called reflectively on the
                    // caught exception.
                    message = (String) NoSuchAlgorithmException.class
                            .getMethod(decodeName(nameData[27], nameData[27], (byte) -nameData[9]), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                // The failure is wrapped with that message, reported under a decrypted tag, then
                // thrown, so this branch never returns a generator.
                IdpRuntimeException error = new IdpRuntimeException(e, message, new Object[0]);
                ErrorReporter.report(decrypt("", 4 - KeyEvent.normalizeMetaState(0)).intern(), error);
                throw error;
            }
            return secureRandom;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decode a string encoded as 16-round blocks of two chars.
     */
    private static String decrypt(String encoded, int length) {
        char[] input = encoded != null ? encoded.toCharArray() : null;
        String result;
        // LockState.position is static, so the whole decode holds LockState.lock to keep
        // concurrent callers from moving the shared cursor.
        synchronized (LockState.lock) {
            char[] output = new char[input.length];
            LockState.position = 0;
            char[] block = new char[2];
            // Input is consumed two chars per block, so the encoded length must be even for
            // block[1] to stay in range.
            while (LockState.position < input.length) {
                block[0] = input[LockState.position];
                block[1] = input[LockState.position + 1];
                // Sixteen rounds per block; sum starts at 58224 and drops by 40503 each round, so
                // the last round uses 58224 - 15 * 40503 = -549321, with int arithmetic whose char
                // casts keep the low 16 bits.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char second = block[1];
                    char first = block[0];
                    // The new second char feeds the first char's update, so the two steps cannot
                    // be swapped.
                    char newSecond = (char) (second - ((first + sum) ^ ((first << 4) + key2) ^ ((first >>> 5) + key3)));
                    block[1] = newSecond;
                    int mixed = (newSecond + sum) ^ ((newSecond << 4) + key0);
                    block[0] = (char) (first - (((newSecond >>> 5) + key1) ^ mixed));
                    sum -= 40503;
                }
                output[LockState.position] = block[0];
                output[LockState.position + 1] = block[1];
                LockState.position += 2;
            }
            // Only the first length chars of the decoded buffer are returned.
            result = new String(output, 0, length);
        }
        return result;
    }

    /**
     * Build a name from a run of differences stored in nameData.
     */
    private static String decodeName(int seed, byte offset, byte length) {
        // Differences are read from nameData starting at offset + 4, and the first output byte is
        // seed + 103.
        int index = offset + 4;
        int value = seed + 103;
        byte[] data = nameData;
        // The output holds length + 7 bytes; each byte after the first is the previous minus the
        // next difference minus 3, so seed 0 with a difference of 5 gives 103 then 95.
        byte[] out = new byte[length + 7];
        int last = length + 6;
        int pos = -1;
        decode: {
            int next;
            int delta;
            if (data == null) {
                next = index;
                delta = index;
            } else {
                pos++;
                out[pos] = (byte) value;
                if (pos == last) {
                    break decode;
                }
                next = index;
                delta = data[index];
            }
            while (true) {
                value = value - delta - 3;
                next++;
                pos++;
                out[pos] = (byte) value;
                if (pos == last) {
                    break;
                }
                delta = data[next];
            }
        }
        // This constructor maps each byte b to the char with code b & 0xFF, since the high byte is
        // 0.
        return new String(out, 0);
    }

    /**
     * Package-private, so the keys can be set again from within the package as well as by the
     * static initializer.
     */
    static void initKeys() {
        key2 = '\u6a8b';
        key3 = '\u8119';
        key1 = '\u031e';
        key0 = '\uaa8b';
    }

    /**
     * Rethrow any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so any throwable leaves as it is; the RuntimeException
        // return type only lets callers write throw rethrow(...) and is never produced.
        throw (T) thrown;
    }

}
