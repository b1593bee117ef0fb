/*
 * Holds the OTP length and the maximum challenge-question length for a soft OATH token, and its
 * setters store only 6 or 8, rejecting other values with IllegalArgumentException. Each public
 * method also rewrites a group of static counters (counter, cursor, state, flags) that all
 * instances share. The parity of values derived from those counters chooses between the normal
 * path and one that throws, so what a call does depends on the calls made before it. The static
 * initializer seeds the counters, and decode decrypts char data for exception messages while
 * holding a shared lock.
 */
package util.auth.oath;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.otp.oath.soft.SoftWelrotecOathSettings;

import java.util.Arrays;

import util.auth.crypto.LockState;

public class SoftOathSettings2 implements SoftWelrotecOathSettings {
    private static char cipherKey1;
    private static char cipherKey2;
    private static char cipherKey3;
    /**
     * Together with cursor, state and flags, this is rewritten as (x + k) % 128 by the public
     * methods; being static and unlocked, it is shared by every instance and thread.
     */
    private static int counter = 1;
    private static char cipherKey4;
    private static int state;
    private static int flags;
    /**
     * Both tables must stay in ascending order, because the setters test membership with
     * Arrays.binarySearch, which needs sorted input.
     */
    private static final int[] validLengths;
    private static final int[] challengeLengths;
    private static int cursor;
    // default OATH token length
    protected int otpLength = 8;
    // default challenge question length
    protected int maxChallengeLength = 8;

    static {
        // The keys must be set here, before any call can reach decode.
        initCipherKeys();
        state = 0;
        flags = 1;
        validLengths = new int[]{6, 8};
        challengeLengths = new int[]{6, 8};
        // These lines compute 70 + (-35) through the identity ((a | b) << 1) - (a ^ b) = a + b, so
        // i2 is 35; that is odd, so the throwing branch is skipped and flags becomes 35.
        int i = 35 << 1;
        int i1 = -(~0 & 0x23);
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        flags = i2 % 128;
        if (i2 % 2 == 0) {
            int counter = SoftOathSettings2.counter;
            int i3 = counter + 91;
            cursor = i3 % 128;
            int i4 = i3 % 2;
            int i5 = 2 % 2;
            int i6 = counter + 99;
            cursor = i6 % 128;
            int i7 = i6 % 2;
            ((SoftOathSettings2) null).superHashCode();
            throw null;
        }
        // counter is still 1 here, so cursor becomes 10, the value the first setter call starts
        // from.
        int i3 = SoftOathSettings2.counter + 9;
        cursor = i3 % 128;
        int i4 = i3 % 2;
        int i5 = 2 % 2;
    }

    public int getOtpLength() {
        int i = 2 % 2;
        // This local shadows the static counter, so the += 109 near the end changes only the copy;
        // only cursor and flags are written back.
        int counter = SoftOathSettings2.counter;
        int i1 = counter + 43;
        cursor = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = state | 0x3e;
            int i3 = i2 & -(-i2);
            int i4 = i3 - (i3 - 1);
            flags = i4 - 20961;
            int i5 = i4 % 3;
        } else {
            int i2 = state;
            int i3 = i2 & 0x15;
            int i4 = -(-(i2 | 0x15));
            // (a ^ b) + ((a & b) << 1) equals a + b, so flags becomes (state + 21) % 128.
            int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
            flags = i5 % 128;
            int i6 = i5 % 2;
        }
        int i2 = otpLength;
        int i3 = counter + 47;
        cursor = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = state;
            int i5 = (i4 & 0x1b) * (i4 ^ 0x1b);
            // Java masks an int shift distance to five bits, so >> 11199 shifts by 31.
            flags = i5 >> 11199;
            if (i5 % 2 != 0) {
                return i2;
            }
        } else {
            int i4 = state;
            // (a & b) + (a | b) equals a + b, so this is state + 25; from the start (counter 1,
            // state 0) i3 is 48, this branch gives 25, which is odd, and otpLength is returned.
            int i5 = (i4 & 0x19) + (i4 | 0x19);
            flags = i5 % 128;
            if (i5 % 2 != 0) {
                return i2;
            }
        }
        counter += 109;
        cursor = counter % 128;
        int i4 = counter % 2;
        throw null;
    }

    public int getMaximumChallengeQuestionLength() {
        int i = 2 % 2;
        int cursor = SoftOathSettings2.cursor;
        int i1 = cursor + 13;
        counter = i1 % 128;
        int i2 = i1 % 2;
        int i3 = state;
        int i4 = i3 ^ 0x23;
        int i5 = (i3 & 0x23 | i4) << 1;
        int i6 = -i4;
        // i7 reduces to state + 35 and i8 below to state + 117, so an even state takes the branch
        // that reads maxChallengeLength and returns it, while an odd state reaches 91 / 0 or throw
        // null.
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        flags = i7 % 128;
        int maxLength;
        if (i7 % 2 == 0) {
            int i8 = cursor + 57;
            counter = i8 % 128;
            int i9 = i8 % 2;
            maxLength = this.maxChallengeLength;
            int i10 = 91 / 0;
        } else {
            int i8 = cursor + 95;
            counter = i8 % 128;
            int i9 = i8 % 2;
            maxLength = this.maxChallengeLength;
        }
        int i8 = (i3 ^ 0x75) + ((i3 & 0x75) << 1);
        flags = i8 % 128;
        if (i8 % 2 == 0) {
            throw null;
        }
        // This cursor is the local copy, so the static cursor is untouched; only counter changes,
        // to (cursor + 7) % 128.
        cursor += 7;
        counter = cursor % 128;
        int i9 = cursor % 2;
        return maxLength;
    }

    @Override
    public void setOtpLength(int otpLength) {
        int i1 = 2 % 2;
        int i2 = SoftOathSettings2.cursor + 29;
        int i3 = i2 % 128;
        counter = i3;
        int i4 = i2 % 2;
        int flags = SoftOathSettings2.flags;
        // This is flags + 117; with the initial flags 35 it is 152, so state becomes 24 and the
        // validating branch runs.
        int i5 = (flags & 0x75) + (flags | 0x75);
        state = i5 % 128;
        if (i5 % 2 == 0) {
            // The rejection message is assembled from two decode results placed around the
            // rejected value.
            if (Arrays.binarySearch(validLengths, otpLength) < 0) {
                throw new IllegalArgumentException(decode("",
                        20 - TextUtils.indexOf("", "", 0)).intern() + otpLength
                        + decode("", View.MeasureSpec.getMode(0) + 1).intern());
            }
            this.otpLength = otpLength;
            int cursor = SoftOathSettings2.cursor;
            // With cursor 10, i6 is 29 and takes the odd branch, which sets flags to (24 + 115) %
            // 128 = 11. The sum 131 is odd, and i7 = 3 + 55 = 58 is even, so the call returns with
            // the length stored and cursor left at 58.
            int i6 = cursor + 19;
            counter = i6 % 128;
            if (i6 % 2 == 0) {
                int i7 = state >> -1;
                SoftOathSettings2.flags = i7 * 13933;
                if (i7 << 2 == 0) {
                    ((SoftOathSettings2) null).superHashCode();
                    throw null;
                }
            } else {
                int i7 = state + 115;
                SoftOathSettings2.flags = i7 % 128;
                if (i7 % 2 == 0) {
                    ((SoftOathSettings2) null).superHashCode();
                    throw null;
                }
            }
            cursor += 121;
            int i7 = cursor % 128;
            counter = i7;
            if (cursor % 2 == 0) {
                ((SoftOathSettings2) null).superHashCode();
                throw null;
            }
            i7 += 55;
            SoftOathSettings2.cursor = i7 % 128;
            if (i7 % 2 != 0) {
                throw null;
            }
            return;
        }
        // This branch runs when flags is even; the length is never stored.
        i3 += 107;
        cursor = i3 % 128;
        int i6 = i3 % 2;
        Arrays.binarySearch(validLengths, otpLength);
        throw null;
    }

    @Override
    public void setMaximumChallengeQuestionLength(int maxChallengeLength) {
        int i = 2 % 2;
        int cursor = SoftOathSettings2.cursor;
        int i1 = cursor + 91;
        counter = i1 % 128;
        int i2 = i1 % 2;
        int flags = SoftOathSettings2.flags;
        // i3, i4 and i5 reduce to flags + 105, so only an odd flags reaches validation; after a
        // first setOtpLength call flags is 11, giving 116.
        int i3 = (flags ^ 0x69 | flags & 0x69) << 1;
        int i4 = -(~flags & 0x69 | flags & ~0x69);
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        state = i5 % 128;
        if (i5 % 2 != 0) {
            Arrays.binarySearch(challengeLengths, maxChallengeLength);
            ((SoftOathSettings2) null).superHashCode();
            throw null;
        }
        int i6 = cursor + 17;
        counter = i6 % 128;
        int i7 = i6 % 2;
        // This updates the local copy only; the static cursor keeps its value.
        cursor += 95;
        counter = cursor % 128;
        int i8 = cursor % 2;
        if (Arrays.binarySearch(challengeLengths, maxChallengeLength) < 0) {
            throw new IllegalArgumentException(decode("",
                    (ViewConfiguration.getScrollBarSize() >> 8) + 30).intern() + maxChallengeLength
                    + decode("", 1 - View.MeasureSpec.getSize(0)).intern());
        }
        this.maxChallengeLength = maxChallengeLength;
        int flags1 = SoftOathSettings2.flags;
        // This is flags + 75; with flags 11 it is 86, which is even, so the method returns
        // normally and leaves state at 86.
        int i9 = (flags1 ^ 0x4b) + ((flags1 & 0x4b) << 1);
        state = i9 % 128;
        if (i9 % 2 != 0) {
            throw null;
        }
    }

    // Decrypts the input two chars at a time with a TEA-like cipher
    private static String decode(String charsetName, int length) {
        char[] alphabet = charsetName != null ? charsetName.toCharArray() : null;
        String result;
        // LockState.cursor is a shared static index, so the whole decryption holds LockState.lock
        // to keep concurrent callers from moving it.
        synchronized (LockState.lock) {
            char[] decryptedText = new char[alphabet.length];
            LockState.cursor = 0;
            char[] block = new char[2];
            // Input is consumed two chars per step. Each pair runs 16 rounds, and each half is
            // reduced by a mix of the other half, its shifts, sum and two of the four keys; sum
            // falls by a fixed step every round.
            while (LockState.cursor < alphabet.length) {
                block[0] = alphabet[LockState.cursor];
                block[1] = alphabet[LockState.cursor + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char second = block[1];
                    char first = block[0];
                    char next = (char) (second - (first + sum ^ (first << 4) + cipherKey1 ^ (first >>> 5) + cipherKey2));
                    block[1] = next;
                    int mixed = next + sum ^ (next << 4) + cipherKey4;
                    block[0] = (char) (first - ((next >>> 5) + cipherKey3 ^ mixed));
                    sum -= 40503;
                }
                decryptedText[LockState.cursor] = block[0];
                decryptedText[LockState.cursor + 1] = block[1];
                LockState.cursor += 2;
            }
            // Only the first length chars of the decrypted buffer become the result.
            result = new String(decryptedText, 0, length);
        }
        return result;
    }

    /**
     * Called from the static initializer; decode's rounds read these four 16-bit key values.
     */
    static void initCipherKeys() {
        cipherKey1 = '\u3bd8';
        cipherKey2 = '\u68f9';
        cipherKey3 = '\uba6b';
        cipherKey4 = '\uff68';
    }

    /**
     * Every call site in this class invokes this on a null reference, so reaching one raises
     * NullPointerException before the body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
