/*
 * Fills byte arrays from a Random whose class name is rebuilt at run time by decodeName and then
 * loaded reflectively. It XORs two equal-length arrays after rejecting null, empty or all-zero
 * inputs, and it recovers error text with a 16-round Feistel routine over secretValues and the
 * shared S-boxes. The static initialiser runs initKeys first, so the masks and the encodedBytes
 * table that decodeName reads are set before any public call. Most methods also advance the static
 * state and cursor counters by adding a constant and reducing modulo 128.
 */
package util.cipher6;

import android.media.AudioTrack;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Random;

import util.codec9.Mode;
import util.auth.crypto.CipherHelper;
import util.auth.crypto.KeySchedule;

public final class SecureStrings {
    /**
     * Alternative character-delta table; decodeName reads it only when encodedBytes is null.
     */
    private static short[] encodedShorts;
    /**
     * Like indexMask and charMask, this value is stored masked; decodeName XORs it with one long
     * constant and keeps the low 32 bits through the int cast before use.
     */
    private static int lengthMask;
    /**
     * Preferred table for decodeName; initKeys sets it to an empty array.
     */
    private static byte[] encodedBytes;
    private static int indexMask;
    private static int charMask;
    /**
     * state and cursor are the shared counters, reset to 0 and 1 by the static initialiser after
     * initKeys.
     */
    private static int state;
    private static int cursor;

    /**
     * Subkey array for decodeBlocks, which clones it on each call and reads indices 0 to 17 of the
     * clone.
     */
    private static int[] secretValues;

    static {
        // Must run before anything reads the masks or tables.
        initKeys();

        state = 0;
        cursor = 1;
        secretValues = new int[]{};
    }

    public static void fillRandom(byte[] buffer) {
        try {
            int i = 2 % 2;
            int cursor = SecureStrings.cursor;
            int i1 = cursor & 0x3b;
            int i2 = cursor | 0x3b;
            // Adds 0x3b to cursor, because (a & b) + (a | b) equals a + b.
            int i3 = (i1 & i2) + (i2 | i1);
            int i4 = i3 % 128;
            state = i4;
            int i5 = i3 % 2;
            // A null buffer is a no-op, not an error.
            if (buffer == null) {
                int i6 = i4 & 0x7b;
                int i7 = i4 ^ 0x7b | i6;
                int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
                SecureStrings.cursor = i8 % 128;
                int i9 = i8 % 2;
                return;
            }
            Random random;
            try {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // b is 1 minus the sign of the timeout, so a positive timeout gives 0 and a zero
                // timeout gives 1.
                byte b = (byte) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                // The sign of the fraction is offset by a fixed constant; these framework-derived
                // values become decodeName's arguments.
                int i6 = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) - 1665092817;
                int i7 = 990476159 - View.resolveSizeAndState(0, 0, 0);
                float minVolume = AudioTrack.getMinVolume();
                short s1 = (short) (-109 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                int i8 = View.MeasureSpec.getSize(0) - 27;
                Object[] out = new Object[1];
                // decodeName writes the class name into out[0] instead of returning it.
                decodeName(b, i6, i7, s1, i8, out);
                // The class is loaded by that name and built with its no-argument constructor,
                // then used as a Random.
                random = (Random) Class.forName((String) out[0]).getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable e) {
                // Reflective construction wraps constructor failures, so the cause is rethrown
                // when present to surface the original error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Overwrites every byte of buffer in place.
            random.nextBytes(buffer);
            int i6 = state + 51;
            SecureStrings.cursor = i6 % 128;
            if (i6 % 2 == 0) {
                throw new ArithmeticException();
            }
        } catch (Throwable undeclared) {
            // Lets checked throwables leave the method without a throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    // True for null, empty or all-zero input.
    private static boolean isInvalid(byte[] bytes) {
        int i = 2 % 2;
        int cursor = SecureStrings.cursor;
        int i1 = (cursor & 0x47) + (cursor | 0x47);
        int i2 = i1 % 128;
        state = i2;
        if (i1 % 2 != 0) {
            throw new ArithmeticException();
        }
        boolean z;
        // The labelled block gives one exit for the false result: break check skips the code that
        // sets z to true, and that code handles null, empty and all-zero input alike.
        check: {
            if (bytes != null) {
                int i3 = ((i2 | 0x50) << 1) - (i2 ^ 0x50) - 1;
                SecureStrings.cursor = i3 % 128;
                int i4 = i3 % 2;
                if (bytes.length != 0) {
                    int i5 = i2 ^ 0x3d;
                    int i6 = -(-((i2 & 0x3d) << 1));
                    int i7 = (i5 & i6) + (i6 | i5);
                    SecureStrings.cursor = i7 % 128;
                    if (i7 % 2 == 0) {
                        allZero(bytes);
                        throw new NullPointerException();
                    }
                    // Only a non-empty array with at least one nonzero byte yields false.
                    if (!allZero(bytes)) {
                        int cursor1 = SecureStrings.cursor;
                        int i8 = cursor1 | 0x2d;
                        int i9 = (i8 << 1) - (~(cursor1 & 0x2d) & i8);
                        state = i9 % 128;
                        int i10 = i9 % 2;
                        z = false;
                        break check;
                    }
                }
            }
            int cursor1 = SecureStrings.cursor;
            int i3 = (cursor1 & 0x33) + (cursor1 | 0x33);
            state = i3 % 128;
            if (i3 % 2 != 0) {
                int i4 = 2 % 5;
            }
            z = true;
        }
        int current = state;
        int i3 = current & 0x31;
        int i4 = i3 - ~-(-(current ^ 0x31 | i3)) - 1;
        SecureStrings.cursor = i4 % 128;
        int i5 = i4 % 2;
        return z;
    }

    /**
     * Scans the whole array with no early exit and clears z on any nonzero byte, so an empty array
     * leaves z true.
     */
    private static boolean allZero(byte[] bytes) {
        int i = 2 % 2;
        int current = state;
        int i1 = ((current ^ 0xd | current & 0xd) << 1) - (~current & 0xd | current & ~0xd);
        cursor = i1 % 128;
        int i2 = i1 % 2;
        int length = bytes.length;
        int b = 0;
        boolean z = true;
        while (b < length) {
            // -2 - ~x equals x - 1, so this is state + 69.
            int i4 = -2 - ~(state + 70);
            int i5 = i4 % 128;
            cursor = i5;
            int i6 = i4 % 2;
            // There is no break after a match, so every byte is visited whatever its value.
            if (bytes[b] != 0) {
                int i7 = i5 & 0x71;
                int i8 = i5 ^ 0x71 | i7;
                int i9 = ((i7 | i8) << 1) - (i7 ^ i8);
                state = i9 % 128;
                int i10 = i9 % 2;
                int i11 = i5 & 0x7b;
                int i12 = ((i5 ^ 0x7b | i11) << 1) - ~-(~i11 & (i5 | 0x7b)) - 1;
                state = i12 % 128;
                int i13 = i12 % 2;
                z = false;
            }
            // Advances the index by one.
            int i7 = b & ~0x73;
            int i8 = b | 0xffffff8c;
            int i9 = (i7 & i8) + (i8 | i7);
            b = (i9 & ~0x75 | ~i9 & 0x75) - ~-(-((i9 & 0x75) << 1)) - 1;
            int i10 = i5 ^ 0x77;
            int i11 = (i5 & 0x77 | i10) << 1;
            int i12 = -i10;
            int i13 = (i11 & i12) + (i12 | i11);
            state = i13 % 128;
            int i14 = i13 % 2;
        }
        int current1 = state;
        int i4 = (current1 ^ 0x41) + ((current1 & 0x41) << 1);
        cursor = i4 % 128;
        if (i4 % 2 == 0) {
            throw new ArithmeticException();
        }
        return z;
    }

    /**
     * Returns a new array of a[i] ^ b[i]; both inputs must be non-null, non-empty, not all zero
     * and of equal length, otherwise IllegalArgumentException is thrown. For example, a = {0x0F}
     * and b = {0x3C} give {0x33}.
     */
    public static byte[] xorArrays(byte[] a, byte[] b) throws IllegalArgumentException {
        int i = 2 % 2;
        int i1 = state + 57;
        cursor = i1 % 128;
        int i2 = i1 % 2;
        if (!isInvalid(a)) {
            int current = state;
            int i3 = ((current | 0x48) << 1) - (current ^ 0x48);
            int i4 = ~i3 + (i3 << 1);
            cursor = i4 % 128;
            int i5 = i4 % 2;
            if (!isInvalid(b)) {
                // Length is compared only after both arrays pass isInvalid, so an invalid input is
                // reported through the final throw instead.
                if (a.length != b.length) {
                    throw new IllegalArgumentException(decodeBlocks(new int[]{}, 20)
                            .intern());
                }
                int length = a.length;
                byte[] result = new byte[length];
                int cursor = SecureStrings.cursor;
                int i6 = ((cursor | 0x2b) << 1) - (cursor ^ 0x2b);
                state = i6 % 128;
                int i7 = i6 % 2;
                int i8 = 0;
                while (i8 < length) {
                    int current1 = state;
                    int i9 = ((current1 | 0x44) << 1) - (current1 ^ 0x44) - 1;
                    SecureStrings.cursor = i9 % 128;
                    if (i9 % 2 == 0) {
                        byte x = a[i8];
                        byte y = b[i8];
                        // (x | y) & ~(x & y) is x ^ y.
                        result[i8] = (byte) ((x | y) & ~(x & y));
                        i8 -= 73;
                        int i10 = i8 & 0x7f;
                        int i11 = (i8 ^ 0x7f | i10) << 1;
                        int i12 = -((i8 | 0x7f) & ~i10);
                        i8 = ((i11 | i12) << 1) - (i12 ^ i11);
                    } else {
                        byte x = a[i8];
                        byte y = b[i8];
                        int i10 = ~y & x;
                        int i11 = ~x & y;
                        // x & ~y and y & ~x are disjoint, so combining them here again gives x ^
                        // y; for example, x 0b1100 and y 0b1010 give 0b0110.
                        result[i8] = (byte) (i11 & i10 | i10 ^ i11);
                        int i12 = i8 & 3;
                        int i13 = i8 ^ 3 | i12;
                        int i14 = (i12 & i13) + (i13 | i12);
                        // (i8 & 3) + (i8 | 3) adds 3, and this expression then subtracts 2, so the
                        // index advances by one.
                        i8 = ((i14 ^ 0xfffffffe | i14 & ~1) << 1) - ~-(i14 & 1 | ~i14 & ~1) - 1;
                    }
                    int i10 = (current1 & ~0x75 | ~current1 & 0x75) + ((current1 & 0x75) << 1);
                    SecureStrings.cursor = i10 % 128;
                    int i11 = i10 % 2;
                }
                int current2 = state;
                int i9 = current2 ^ 0x79;
                int i10 = (current2 & 0x79) << 1;
                int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                SecureStrings.cursor = i11 % 128;
                if (i11 % 2 == 0) {
                    throw new NullPointerException();
                }
                return result;
            }
        }
        throw new IllegalArgumentException(decodeBlocks(new int[]{}, 28).intern());
    }

    // 16-round Feistel decryption of packed character pairs using the shared S-boxes.
    private static String decodeBlocks(int[] keySchedule, int length) {
        int i1 = 2 % 2;
        int i2 = state + 57;
        cursor = i2 % 128;
        if (i2 % 2 == 0) {
            int count = keySchedule.length;
            throw new ArithmeticException();
        }
        char[] block = new char[4];
        // Each int holds two 16-bit chars, so n ints give 2n chars.
        char[] decoded = new char[keySchedule.length << 1];
        int[] subkeys = secretValues.clone();
        for (int i3 = 0; i3 < keySchedule.length; i3 += 2) {
            int i4 = keySchedule[i3];
            // The char cast keeps the low 16 bits, so c is the high half of i4 and c1 the low
            // half.
            char c = block[0] = (char) (i4 >> 16);
            char c1 = block[1] = (char) i4;
            int i5 = keySchedule[i3 + 1];
            char c2 = block[2] = (char) (i5 >> 16);
            char c3 = block[3] = (char) i5;
            // Rejoins the halves; c1 is unsigned, so the sum has the same bits as i4.
            int left = (c << 16) + c1;
            int right = (c2 << 16) + c3;
            // Works on the clone, so secretValues itself is never reordered; it is called before
            // the rounds and again after them for each block.
            CipherHelper.reverse(subkeys);
            int round = 0;
            while (round < 16) {
                // Each round XORs the running half with that round's subkey; that value becomes
                // the next right half, and its S-box mix, XORed with the old right half, becomes
                // the next left half.
                int i9 = left ^ subkeys[round];
                KeySchedule table = KeySchedule.instance;
                int i10 = table.sBoxes[0][i9 >>> 24]
                        + table.sBoxes[1][i9 >>> 16 & 0xff];
                // + binds tighter than ^, so this is ((S2 ^ (S0 + S1)) + S3) ^ right, the Blowfish
                // round function.
                left = (table.sBoxes[2][i9 >>> 8 & 0xff] ^ i10)
                        + table.sBoxes[3][i9 & 0xff] ^ right;
                round++;
                right = i9;
            }
            // Subkeys 16 and 17 whiten the halves after the last round, and the halves are written
            // out swapped, right first.
            int i9 = subkeys[16] ^ left;
            int i10 = subkeys[17] ^ right;
            block[0] = (char) (i10 >>> 16);
            block[1] = (char) i10;
            block[2] = (char) (i9 >>> 16);
            block[3] = (char) i9;
            CipherHelper.reverse(subkeys);
            // The pair at index i3 fills chars 2*i3 to 2*i3+3, so i3 = 2 fills decoded[4..7].
            int i11 = i3 << 1;
            decoded[i11] = block[0];
            decoded[i11 + 1] = block[1];
            decoded[i11 + 2] = block[2];
            decoded[i11 + 3] = block[3];
        }
        // Trims the result to length chars, dropping the unused tail of the last block.
        String text = new String(decoded, 0, length);
        int i3 = state + 53;
        cursor = i3 % 128;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
        return text;
    }

    // Builds a string from the encoded byte or short table, each character relative to the previous one.
    private static void decodeName(byte b, int i, int i1, short s1, int i2, Object[] out) {
        Mode mode = new Mode();
        StringBuilder builder = new StringBuilder();
        // i3 is i2 plus the unmasked lengthMask; a result of -1 means the count must instead be
        // read from the table, which i4 flags.
        int i3 = i2 + (int) (lengthMask ^ 0x340c609d8610e71eL);
        int i4;
        if (i3 == -1) {
            i4 = 1;
        } else {
            i4 = 0;
        }
        if (i4 != 0) {
            byte[] bytes = encodedBytes;
            if (bytes != null) {
                int length = bytes.length;
                byte[] unmasked = new byte[length];
                for (int i5 = 0; i5 < length; i5++) {
                    unmasked[i5] = (byte) (int) (bytes[i5] ^ 0x340c609d8610e71eL);
                }
                bytes = unmasked;
            }
            // The unmasked copy only decides which table supplies the entry; the entry itself is
            // unmasked again when it is read.
            if (bytes != null) {
                // The count entry sits at the unmasked indexMask + i1, and its unmasked value plus
                // the unmasked lengthMask gives the character count.
                i3 = (byte) ((byte) (int) (encodedBytes[(int) (indexMask ^ 0x340c609d8610e71eL) + i1]
                        ^ 0x340c609d8610e71eL) + (int) (lengthMask ^ 0x340c609d8610e71eL));
            } else {
                i3 = (short) ((short) (int) (encodedShorts[(int) (indexMask ^ 0x340c609d8610e71eL) + i1]
                        ^ 0x340c609d8610e71eL) + (int) (lengthMask ^ 0x340c609d8610e71eL));
            }
        }
        // A count of zero or less yields an empty string.
        if (i3 > 0) {
            // Reading starts at this position and moves backwards one entry per character.
            mode.position = i1 + i3 - 2 + (int) (indexMask ^ 0x340c609d8610e71eL) + i4;
            // The first char comes straight from i plus the unmasked charMask; every later char is
            // a delta from the one before it.
            mode.currentChar = (char) (i + (int) (charMask ^ 0x340c609d8610e71eL));
            builder.append(mode.currentChar);
            mode.previousChar = mode.currentChar;
            byte[] bytes = encodedBytes;
            if (bytes != null) {
                int length = bytes.length;
                byte[] unmasked = new byte[length];
                for (int i5 = 0; i5 < length; i5++) {
                    unmasked[i5] = (byte) (int) (bytes[i5] ^ 0x340c609d8610e71eL);
                }
                bytes = unmasked;
            }
            int i5 = bytes != null ? 1 : 0;
            mode.counter = 1;
            while (mode.counter < i3) {
                if (i5 != 0) {
                    byte b1 = (byte) (int) (encodedBytes[mode.position--] ^ 0x340c609d8610e71eL);
                    // Each char is the previous char plus the entry shifted by s1 and XORed with
                    // b; for example, a previous 'a', an entry plus s1 of 1 and a b of 0 give 'b'.
                    mode.currentChar = (char) (mode.previousChar + ((byte) (b1 + s1) ^ b));
                } else {
                    short s2 = (short) (int) (encodedShorts[mode.position--] ^ 0x340c609d8610e71eL);
                    mode.currentChar = (char) (mode.previousChar + ((short) (s2 + s1) ^ b));
                }
                builder.append(mode.currentChar);
                mode.previousChar = mode.currentChar;
                mode.counter++;
            }
        }
        // The result goes out through out[0], which is where fillRandom reads it.
        out[0] = builder.toString();
    }

    /**
     * Called from the static initialiser before state, cursor and secretValues are set; decodeName
     * depends on the values set here.
     */
    static void initKeys() {
        indexMask = 1122398111;
        lengthMask = -2045712636;
        charMask = -449861083;
        encodedBytes = new byte[]{};
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
