/*
 * Checks that an AuthNode's value has a length inside configured inclusive bounds and throws
 * HandlerException with a formatted message when it is too short or too long. A negative bound
 * turns off that side of the check, and the constructor rejects a lower bound above a non-negative
 * upper bound. Message texts come from decode, which XORs chars under the lock shared through
 * XorDecodeState. Each validate call also updates the static counter fields.
 */
package util.validation;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.util.Locale;

import util.auth.check.ResponseException;
import util.errors.HandlerException;
import util.auth.tree.AuthNode;
import util.auth.internal.crypto.XorDecodeState;

public class LengthValidator implements Validator {

    /**
     * XOR constant applied to every char in decode; initKey sets it from the static initializer.
     */
    private static long cipherKey;

    private static int seed;

    private static int flag;

    private static int counter;

    private static int step;

    /**
     * Inclusive lower bound on the value's length; a negative value skips the lower check.
     */
    private final int minLength;

    /**
     * Inclusive upper bound on the value's length; a negative value skips the upper check.
     */
    private final int maxLength;

    static {
        seed = 1;
        initKey();
        flag = 0;
        counter = 1;
        int i = step + 117;
        seed = i % 128;
        if (i % 2 == 0) {
            ((LengthValidator) null).superHashCode();
            throw null;
        }
    }

    /**
     * Example: (5, 3) throws IllegalArgumentException, (5, -1) is accepted as a lower bound only,
     * and (0, 10) is accepted. Before the throw, i is reused only to derive the decode key.
     */
    public LengthValidator(int i, int i2) {
        if ((i2 >= 0 && i > i2)) {
            i = ViewConfiguration.getKeyRepeatDelay();
            throw new IllegalArgumentException(decode("", (i >> 16) + 59729).intern());
        }
        this.minLength = i;
        this.maxLength = i2;
    }

    @Override
    public void validate(AuthNode authNode) throws ResponseException {
        int i = 2 % 2;
        int flagValue = flag;
        int i1 = flagValue & 51;
        int i2 = ((flagValue ^ 51 | i1) << 1) - ((flagValue | 51) & ~i1);
        counter = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        // A length equal to minLength passes; only a strictly shorter value throws.
        if (this.minLength >= 0 && authNode.getValue().length() < this.minLength) {
            throw new HandlerException(authNode, String.format(Locale.getDefault(), decode("", TextUtils.indexOf("", "", 0) + 60127).intern(), authNode.getValue(), Integer.valueOf(this.minLength)));
        }
        if (this.maxLength >= 0) {
            int flagValue1 = flag;
            int i3 = ((flagValue1 ^ 121 | flagValue1 & 121) << 1) - (~flagValue1 & 121 | flagValue1 & ~121);
            counter = i3 % 128;
            int i4;
            if (i3 % 2 == 0) {
                i4 = 10;
            } else {
                int i5 = seed + 95;
                step = i5 % 128;
                i4 = (i5 % 2 != 0 ? 15 : 60) != 60 ? 72 : 96;
            }
            if (i4 == 10) {
                authNode.getValue().length();
                throw null;
            }
            // Example: with maxLength 8, a nine-char value throws, while an eight-char value
            // passes.
            if (authNode.getValue().length() > this.maxLength) {
                throw new HandlerException(authNode, String.format(Locale.getDefault(), decode("", 49120 - (byte) KeyEvent.getModifierMetaStateMask()).intern(), authNode.getValue(), Integer.valueOf(this.maxLength)));
            }
        }
        int i3 = step + 65;
        seed = i3 % 128;
        int i4 = i3 % 2;
        int i5 = counter;
        int i6 = i5 & 23;
        int i7 = -(-(i5 ^ 23 | i6));
        int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
        flag = i8 % 128;
        if ((i8 % 2 != 0 ? 74 : 92) != 92) {
            throw null;
        }
    }

    // XORs each char with its index times the key and with cipherKey.
    private static String decode(String str, int i) {
        char[] chars = str != null ? str.toCharArray() : null;
        String result;
        // XorDecodeState.key and index are shared static fields, so the lock keeps concurrent
        // decodes from overwriting each other's position. Example: the char at index 2 becomes c ^
        // (2 * key) ^ cipherKey, cut to 16 bits by the char cast.
        synchronized (XorDecodeState.lock) {
            XorDecodeState.key = i;
            char[] r8 = new char[chars.length];
            XorDecodeState.index = 0;
            while (XorDecodeState.index < chars.length) {
                r8[XorDecodeState.index] = (char) (int) (chars[XorDecodeState.index] ^ XorDecodeState.index * XorDecodeState.key
                        ^ cipherKey);
                XorDecodeState.index++;
            }
            result = new String(r8);
        }
        return result;
    }

    /**
     * Runs from the static initializer, so cipherKey is set once the class is loaded.
     */
    static void initKey() {
        cipherKey = (-3059889089261564597L);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
