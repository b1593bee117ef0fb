/*
 * Checks an integer code by passing it to StatusChecks.check, except for code -106, which raises a
 * WrappedCounterException whose message is built by decodeString through decrypt. Each call
 * rewrites the static counters index, offset, step and mode with modular arithmetic, and their
 * parity picks a branch. The key fields set by initKeys are mixed into every character that
 * decrypt produces.
 */
package util.auth.validate;

import android.text.TextUtils;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.cap.WrappedCounterException;

import util.auth.error.AuthException;
import util.auth.core.secure.StatusChecks;
import util.auth.crypto.CharState;

public class Validator {

    /**
     * keyPart, keySeed and charValue are XORed into each decrypted character, so they must be set
     * before the first decrypt call.
     */
    private static long keyPart;
    private static int keySeed;
    /**
     * offset, mode, step and index are each reduced modulo 128 after every update.
     */
    private static int offset = 1;
    private static char charValue;
    private static int mode;
    private static int step;
    private static int index;

    static {
        // Runs initKeys first so that the key fields hold their values before any decoding.
        initKeys();
        mode = 0;
        step = 1;
        int i = offset + 101;
        index = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Only code -106 produces a string, and that string is interned; any other code returns null.
     */
    private static String decodeString(int cipher) {
        int i1 = 2 % 2;
        int i2 = index + 85;
        offset = i2 % 128;
        int i3 = i2 % 2;
        int step = Validator.step;
        // This equals step + 7; for example, step 1 gives 2 * 7 - 6 = 8, so mode becomes 8.
        int i4 = ((step ^ 7 | step & 7) << 1) - (~step & 7 | step & ~7);
        mode = i4 % 128;
        int i5 = i4 % 2;
        String credentials = null;
        l1: {
            if (i5 != 0) {
                int i6 = 14 / 0;
                if (cipher != -106) {
                    break l1;
                }
            } else if (cipher != -106) {
                break l1;
            }
            // The seed character depends on the running process id, shifted right by 22 plus a
            // constant.
            credentials = decrypt(TextUtils.getOffsetBefore("", 0), (char) ((android.os.Process.myPid() >> 22) + 52661),
                    "", "",
                    "")
                    .intern();
            int i6 = mode;
            int i7 = i6 & 9;
            int i8 = i6 ^ 9 | i7;
            int i9 = (i7 & i8) + (i8 | i7);
            Validator.step = i9 % 128;
            if (i9 % 2 == 0) {
                int i10 = index + 111;
                offset = i10 % 128;
                int i11 = i10 % 2;
            }
        }
        int i6 = mode;
        // This equals mode + 63; for example, mode 8 gives 71.
        int i7 = (i6 ^ 0x3f) + ((i6 & 0x3f) << 1);
        Validator.step = i7 % 128;
        int i8 = i7 % 2;
        int i9 = offset + 81;
        index = i9 % 128;
        if (i9 % 2 != 0) {
            int i10 = 56 / 0;
        }
        return credentials;
    }

    // Delegates to the sender unless the code is -106, which is reported as an error.
    public static boolean check(int cipher) throws DeviceFingerprintException, PasswordManagerException,
            IdpStorageException, WrappedCounterException, AuthException {
        int i1 = 2 % 2;
        int index = Validator.index;
        int i2 = index + 101;
        offset = i2 % 128;
        int i3 = i2 % 2;
        // Both index-based sums use the same starting index, so offset ends as (index + 119) %
        // 128, and that value is the base for the new index.
        int i4 = index + 119;
        int i5 = i4 % 128;
        offset = i5;
        int i6 = i4 % 2;
        int step = Validator.step;
        int i7 = step & 0x4d;
        // This equals step + 77; for example, step 1 gives 76 + 2 = 78, which is even, so the else
        // branch runs.
        int i8 = ((step | 0x4d) & ~i7) + (i7 << 1);
        mode = i8 % 128;
        l1: {
            if (i8 % 2 != 0) {
                i5++;
                Validator.index = i5 % 128;
                int i9 = i5 % 2;
                int i10 = 6 / 0;
                if (cipher == -106) {
                    break l1;
                }
            } else {
                i5 += 57;
                Validator.index = i5 % 128;
                int i9 = i5 % 2;
                if (cipher == -106) {
                    break l1;
                }
            }
            // The result from StatusChecks is returned unchanged.
            boolean result = StatusChecks.check(cipher);
            int currentStep = Validator.step;
            int i9 = currentStep & 0x75;
            // This equals (step & 0x75) + (step | 0x75), which is step + 117; for example, step 8
            // gives 125.
            int i10 = i9 - ~(currentStep ^ 0x75 | i9) - 1;
            mode = i10 % 128;
            int i11 = i10 % 2;
            int i12 = Validator.index + 99;
            offset = i12 % 128;
            int i13 = i12 % 2;
            return result;
        }
        // This is reached only through break l1, that is, when the code is -106.
        throw new WrappedCounterException(decodeString(cipher));
    }

    // Decodes an obfuscated string with a character-mixing cipher seeded by the given values.
    private static String decrypt(int shift, char seed, String first, String second, String input) {
        char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
        char[] secondChars = (char[]) (second != null ? second.toCharArray() : second);
        char[] firstChars = (char[]) (first != null ? first.toCharArray() : first);
        String result;
        // The lock guards CharState.position and CharState.current, which are shared static fields
        // advanced inside the loop.
        synchronized (CharState.lock) {
            // state and carry are the working arrays, and the loop overwrites them.
            char[] state = (char[]) firstChars.clone();
            char[] carry = (char[]) secondChars.clone();
            state[0] = (char) (seed ^ state[0]);
            carry[2] += (char) shift;
            int length = inputChars.length;
            char[] output = new char[length];
            CharState.position = 0;
            while (CharState.position < length) {
                int i1 = (CharState.position + 2) % 4;
                int i2 = (CharState.position + 3) % 4;
                // Each product fits in an int because 65535 * 32718 + 65535 is below 2^31; the new
                // word is taken modulo 65535, and the carry keeps the quotient.
                CharState.current = (char) ((state[CharState.position % 4] * 32718 + carry[i1]) % 65535);
                carry[i2] = (char) ((state[i2] * 32718 + carry[i1]) / 65535);
                state[i2] = CharState.current;
                int position = CharState.position;
                char inputChar = inputChars[CharState.position];
                // keyPart is a long, so the XOR is computed as a long and then narrowed to char;
                // the output length always matches the input length.
                output[position] = (char) (int) (state[i2] ^ inputChar ^ keyPart ^ keySeed ^ charValue);
                CharState.position++;
            }
            result = new String(output);
        }
        return result;
    }

    /**
     * This is package-private, so calling it again resets the key fields to these values.
     */
    static void initKeys() {
        keyPart = 0L;
        keySeed = 112927672;
        charValue = '\0';
    }
}
