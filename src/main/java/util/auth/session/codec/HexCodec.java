/*
 * Converts between byte arrays and hexadecimal text, and packs an int into bytes, all through
 * static methods with no instances. Each public method interleaves its data work with updates to
 * four shared static counters. Some of those values decide which branch runs or whether a throw is
 * reached, so results depend on the counter state left by earlier calls. Text such as exception
 * messages and charset names comes from decrypt, which needs the keys that initKeys sets during
 * class initialization. encodeHex builds on toHexAscii; the other public methods work alone.
 */
package util.auth.session.codec;

import android.graphics.Color;
import android.view.KeyEvent;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import util.auth.crypto.LockState;
import util.secure.ArgChecks;

public final class HexCodec {

    // Key words for the string cipher in decrypt(), set by initKeys().
    private static char key1;
    private static char key3;
    // Counters mixed by the opaque predicates in every method.
    private static int stateA = 1;
    private static char key2;
    private static char key0;
    private static int stateB;
    private static int stateC;
    private static int stateD;
    /**
     * Table indexed by a nibble value (0 to 15) in toHex and toHexChars; assigned once in the
     * static initializer.
     */
    private static final char[] alphabet;

    static {
        // Keys are set first so that decrypt works for any code that runs afterwards.
        initKeys();
        int zero = 2 % 2;
        int start = HexCodec.stateA;
        int step = start + 37;
        stateB = step % 128;
        int parity = step % 2;
        stateC = 0;
        stateD = 1;
        alphabet = new char[]{};
        // With stateA at its initial 1, stateB becomes 38 and then 60. Branch 60 is even, so the
        // else path runs: mask is 1 + 33 = 34, stateC becomes 34, and the even mask skips the
        // throw.
        int branch = start + 59;
        stateB = branch % 128;
        if (branch % 2 != 0) {
            int mask = (1 ^ 0x3a) - (1 & 0x3a);
            stateC = mask * 26087;
            if (mask + 4 != 0) {
                ((HexCodec) null).baseHashCode();
                throw null;
            }
        } else {
            int mask = (1 & 0x21) + (1 | 0x21);
            stateC = mask % 128;
            if (mask % 2 != 0) {
                ((HexCodec) null).baseHashCode();
                throw null;
            }
        }
    }

    public static byte[] fromHex(String hex) {
        int zero = 2 % 2;
        int step = stateD + 5;
        stateC = step % 128;
        int parity = step % 2;
        int length = hex.length();
        int odd = length % 2;
        int index = 0;
        // An odd length cannot split into two-char pairs, so it is rejected before allocating. An
        // empty string passes and yields an empty array. A null string fails at hex.length() with
        // NullPointerException.
        if (odd != 0) {
            int mix = stateA + 61;
            stateB = mix % 128;
            int mixParity = mix % 2;
            throw new IllegalArgumentException(decrypt("",
                    (android.os.Process.getThreadPriority(0) + 20 >> 6) + 10).intern());
        }
        // Each output byte consumes two chars; for example, "0aff" gives two bytes.
        int count = length / 2;
        byte[] lRetVal = new byte[count];
        int current = stateC;
        int sum = (current & 0x43) + (current | 0x43);
        stateD = sum % 128;
        if (sum % 2 == 0) {
            int mix = stateA + 45;
            stateB = mix % 128;
            int mixParity = mix % 2;
        }
        while (index < count) {
            int mix = stateB + 87;
            stateA = mix % 128;
            int mixParity = mix % 2;
            int saved = stateD;
            int adjusted = (saved ^ 8) + ((saved & 8) << 1) - 1;
            stateC = adjusted % 128;
            int adjustedParity = adjusted % 2;
            int offset = index * 2;
            // The end index (offset & 3) + (offset | 3) - 1 equals offset + 3 - 1, so each pair
            // spans offset to offset + 2. parseInt with radix 16 is then cast to byte: "0a" gives
            // 10, and "ff" gives 255, stored as -1. A non-hex pair throws NumberFormatException.
            lRetVal[index] = (byte) Integer.parseInt(hex.substring(offset, (offset & 3) + (offset | 3) - 1), 16);
            int doubled = (index ^ 0x23 | index & 0x23) << 1;
            int negated = -(~index & 0x23 | index & ~0x23);
            int total = (doubled ^ negated) + ((negated & doubled) << 1);
            int low = total & ~0x21;
            int high = total | 0xffffffde;
            // These steps reduce to index + 1. total is index + 35, because twice (index | 0x23)
            // minus (index ^ 0x23) is their sum. Then (total & ~0x21) + (total | ~0x21) adds
            // ~0x21, which is -34.
            index = ((low | high) << 1) - (low ^ high);
            int state = stateD;
            int bits = state & 0x3d;
            int next = ((state | 0x3d) & ~bits) - ~-(-(bits << 1)) - 1;
            stateC = next % 128;
            int tail;
            if (next % 2 != 0) {
                tail = stateB + 49;
                stateA = tail % 128;
            } else {
                tail = stateA + 89;
                stateB = tail % 128;
            }
            int tailParity = tail % 2;
        }
        int last = stateC;
        int finish = (last & 0x7e) + (last | 0x7e) - 1;
        stateD = finish % 128;
        int finishParity = finish % 2;
        return lRetVal;
    }

    public static String toHex(byte[] bytes) {
        int zero = 2 % 2;
        StringBuffer lStringBuffer = new StringBuffer();
        int current = stateC;
        int flipped = current & ~0x55 | ~current & 0x55;
        int carry = (current & 0x55) << 1;
        int sum = (flipped ^ carry) + ((carry & flipped) << 1);
        stateD = sum % 128;
        int parity = sum % 2;
        int index = 0;
        // A null array fails here with NullPointerException, and an empty one yields an empty
        // string.
        while (index < bytes.length) {
            int step = stateC + 30;
            // mixed equals step - 1, that is stateC + 29, so the branch below depends only on
            // whether stateC is odd.
            int mixed = ~step + (step << 1);
            stateD = mixed % 128;
            if (mixed % 2 == 0) {
                char[] alphabet = HexCodec.alphabet;
                byte value = bytes[index];
                char high = alphabet[(value & 0x5e3) >>> 2];
                char low = alphabet[value & 4 | value ^ 4];
                lStringBuffer.append(high);
                lStringBuffer.append(low);
                int masked = index & 0x25;
                int mix = stateB + 53;
                stateA = mix % 128;
                int mixParity = mix % 2;
                index = masked - ~(index ^ 0x25 | masked) - 1;
                continue;
            }
            char[] alphabet = HexCodec.alphabet;
            byte value = bytes[index];
            // Bytes are sign-extended to int, so masking with 0xf0 before shifting keeps the high
            // nibble in 0..15. Byte -1 yields indexes 15 and 15, and each byte adds two chars,
            // high nibble first.
            char high = alphabet[(value & 0xf0) >> 4];
            char low = alphabet[value & 0xf];
            lStringBuffer.append(high);
            lStringBuffer.append(low);
            int kept = index & ~0x37;
            int shifted = (index ^ 0xffffffc8 | kept) << 1;
            int negated = -((index | 0xffffffc8) & ~kept);
            int total = (shifted & negated) + (negated | shifted);
            // This reduces to index + 1. total is index + ~0x37, that is index - 56, and the last
            // expression adds 0x39, that is 57.
            index = (total & ~0x39 | ~total & 0x39) - ~-(-((total & 0x39) << 1)) - 1;
        }
        int mix = stateB + 91;
        stateA = mix % 128;
        int mixParity = mix % 2;
        String lRetVal = lStringBuffer.toString();
        int step = stateB + 21;
        stateA = step % 128;
        int stepParity = step % 2;
        int state = stateD;
        int next = (state & ~0x6b | ~state & 0x6b) - ~((state & 0x6b) << 1) - 1;
        stateC = next % 128;
        int nextParity = next % 2;
        return lRetVal;
    }

    public static byte[] toHexAscii(byte[] bytes) {
        int flag = 2;
        int zero = 2 % 2;
        int counter = stateB;
        int step = counter + 13;
        stateA = step % 128;
        int stepParity = step % 2;
        int skip = counter + 27;
        stateA = skip % 128;
        int skipParity = skip % 2;
        int current = stateC;
        int common = current & 0x55;
        int one = 1;
        int doubled = (current ^ 0x55 | common) << 1;
        int negated = -((current | 0x55) & ~common);
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        int reduced = sum % 128;
        stateD = reduced;
        int parity = sum % 2;
        // Output holds two entries per input byte; a null array fails here with
        // NullPointerException.
        byte[] lRetVal = new byte[bytes.length * 2];
        int adjusted = (reduced & 0x3a) + (reduced | 0x3a) - 1;
        stateC = adjusted % 128;
        int adjustedParity = adjusted % 2;
        int index = 0;
        while (index < bytes.length) {
            int state = stateC;
            int flipped = state & ~0xf | ~state & 0xf;
            int carry = (state & 0xf) << 1;
            // next is state + 15, so the branch depends only on whether stateC is odd.
            int next = ((flipped | carry) << 1) - (carry ^ flipped);
            stateD = next % 128;
            if (next % 2 == 0) {
                byte[] digits = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
                lRetVal[3 - ~-(-index)] = digits[(bytes[index] & 0x77c7) >> 3];
                int masked = index & 4;
                lRetVal[(masked - ~-(-(index ^ 4 | masked)) - 1) % 1] = digits[bytes[index] & 0x3e];
                int toggled = index & ~0x31 | ~index & 0x31;
                int shifted = (index & 0x31) << 1;
                index = ((toggled | shifted) << 1) - (shifted ^ toggled) - 14;
                continue;
            }
            byte[] digits = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
            int position = index * 2;
            // Writes the high nibble's table entry at position = index * 2. Byte 0x3c gives
            // entries 3 and 12 at positions 2 * index and 2 * index + 1.
            lRetVal[position] = digits[(bytes[index] & 0xf0) >> 4];
            int lowBit = position & 1;
            int rest = -(-(position ^ 1 | lowBit));
            // Since position is even, lowBit is 0 and rest is position + 1, so the low nibble
            // lands right after the high one.
            lRetVal[(lowBit & rest) + (rest | lowBit)] = digits[bytes[index] & 0xf];
            int odd = index & 1;
            int cleared = (index | 1) & ~odd;
            int carried = odd << 1;
            // cleared is index ^ 1 and carried doubles the low bit, so their sum is index + 1.
            index = (cleared & carried) + (cleared | carried);
        }
        int last = stateD;
        int bits = last & 0x55;
        int merged = -(-(last | 0x55));
        // finish is stateD + 85. When it is even, flag becomes 94, and only flag 94 lets the
        // method return its array; flag values 2 or 86 reach the throw.
        int finish = (bits & merged) + (merged | bits);
        stateC = finish % 128;
        if (finish % 2 != 0) {
            int mix = stateA + 97;
            stateB = mix % 128;
            if ((mix % 2 == 0 ? 0 : one) == 0) {
                flag = 86;
            }
        } else {
            flag = 94;
        }
        if (flag != 94) {
            ((HexCodec) null).baseHashCode();
            throw null;
        }
        return lRetVal;
    }

    public static String encodeHex(String text) throws UnsupportedEncodingException {
        try {
            int zero = 2 % 2;
            byte[] raw = null;
            byte[] encoded = null;
            Throwable error;
            try {
                // The charset name comes from decrypt; an unknown name raises
                // UnsupportedEncodingException.
                raw = text.getBytes(decrypt("", 5 - Color.red(0)).intern());
                encoded = null;
            } catch (Throwable caught) {
                error = caught;
                // Both buffers go to ArgChecks.wipe on any failure before rethrowing, so either
                // may still be null here.
                ArgChecks.wipe(raw);
                ArgChecks.wipe(encoded);
                throw error;
            }
            String lRetVal;
            try {
                // Each input byte becomes two table entries, which are then read back as text
                // under a second decrypted charset name.
                encoded = toHexAscii(raw);
                lRetVal = new String(encoded,
                        decrypt("", 5 - KeyEvent.getDeadChar(0, 0)).intern());
            } catch (Throwable caught) {
                error = caught;
                ArgChecks.wipe(raw);
                ArgChecks.wipe(encoded);
                throw error;
            }
            // The buffers are handed to ArgChecks.wipe only after lRetVal is built, because the
            // string is made from encoded.
            ArgChecks.wipe(raw);
            ArgChecks.wipe(encoded);
            int counter = stateB;
            int step = counter + 17;
            stateA = step % 128;
            int stepParity = step % 2;
            int current = stateC;
            int common = current & 0x3b;
            int exclusive = (current | 0x3b) & ~common;
            int carry = common << 1;
            int sum = (exclusive & carry) + (exclusive | carry);
            // sum is stateC + 59, so the branch below is taken when stateC is odd.
            stateD = sum % 128;
            if (sum % 2 == 0) {
                int mix = counter + 101;
                stateA = mix % 128;
                int mixParity = mix % 2;
                counter += 59;
                stateA = counter % 128;
                int counterParity = counter % 2;
                int trap = 94 / 0;
                return lRetVal;
            }
            counter += 99;
            stateA = counter % 128;
            if (counter % 2 == 0) {
                ((HexCodec) null).baseHashCode();
                throw null;
            }
            return lRetVal;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    public static char[] toHexChars(byte[] bytes) {
        int zero = 2 % 2;
        int current = stateC;
        int doubled = (current | 0x47) << 1;
        int negated = -(current ^ 0x47);
        int sum = (doubled ^ negated) + ((doubled & negated) << 1);
        stateD = sum % 128;
        int parity = sum % 2;
        char[] lRetVal;
        if (bytes != null) {
            int check = ((current ^ 0x4b | current & 0x4b) << 1) - (current & ~0x4b | ~current & 0x4b);
            stateD = check % 128;
            if (check % 2 == 0) {
                int mix = stateB + 63;
                stateA = mix % 128;
                int mixParity = mix % 2;
            }
            // Two chars per byte; a null array skips all of this and yields null.
            lRetVal = new char[bytes.length * 2];
            int step = stateA + 7;
            stateB = step % 128;
            if (step % 2 != 0) {
                stateD = 0;
            } else {
                int common = current & 0xd;
                int merged = -(-(current | 0xd));
                int next = ((common | merged) << 1) - (merged ^ common);
                stateD = next % 128;
                int nextParity = next % 2;
            }
            int index = 0;
            while (index < bytes.length) {
                int counter = stateB;
                int mix = counter + 77;
                stateA = mix % 128;
                int mixParity = mix % 2;
                int state = stateC;
                int common = state & 0x55;
                int either = state | 0x55;
                int total = (common & either) + (common | either);
                stateD = total % 128;
                int totalParity = total % 2;
                int position = index * 2;
                char[] alphabet = HexCodec.alphabet;
                byte value = bytes[index];
                lRetVal[position] = alphabet[(value & 0xf0) >> 4];
                int withBit = position | 1;
                int shifted = withBit << 1;
                int negatedBit = -(~(position & 1) & withBit);
                // withBit is position + 1 and negatedBit is -withBit, so the index sums to withBit
                // and the low nibble goes right after the high one.
                lRetVal[(shifted ^ negatedBit) + ((negatedBit & shifted) << 1)] = alphabet[value & 0xf];
                int odd = index & 1;
                // Adds 1 to index: (index | 1) & ~odd is index ^ 1, and odd << 1 restores the
                // carry.
                index = ((index | 1) & ~odd) + (odd << 1);
                int tail = counter + 47;
                stateA = tail % 128;
                int tailParity = tail % 2;
                int bits = state & 0x25;
                int exclusive = (state | 0x25) & ~bits;
                int carry = -(-(bits << 1));
                int finish = ((exclusive | carry) << 1) - (carry ^ exclusive);
                stateD = finish % 128;
                int finishParity = finish % 2;
            }
        } else {
            int mix = stateA + 107;
            stateB = mix % 128;
            int mixParity = mix % 2;
            lRetVal = null;
        }
        int start = stateA;
        int step = start + 67;
        stateB = step % 128;
        int stepParity = step % 2;
        int state = stateD;
        int bits = state & 0x61;
        int merged = -(-(state | 0x61));
        // finish is stateD + 97. An odd value reaches 98 / 0, which throws ArithmeticException
        // before the return.
        int finish = (bits ^ merged) + ((merged & bits) << 1);
        stateC = finish % 128;
        if (finish % 2 != 0) {
            int trap = 98 / 0;
            return lRetVal;
        }
        start += 21;
        stateB = start % 128;
        int startParity = start % 2;
        return lRetVal;
    }

    public static byte[] toBytes(int value) {
        int zero = 2 % 2;
        int counter = stateB;
        int step = counter + 51;
        stateA = step % 128;
        int stepParity = step % 2;
        int skip = counter + 19;
        stateA = skip % 128;
        int skipParity = skip % 2;
        int current = stateC;
        // sum is stateC + 77, so stateC alone decides the buffer size below.
        int sum = ((current ^ 0x4d | current & 0x4d) << 1) - (~current & 0x4d | current & ~0x4d);
        stateD = sum % 128;
        int size;
        if (sum % 2 == 0) {
            size = 3;
        } else {
            counter += 117;
            stateA = counter % 128;
            int counterParity = counter % 2;
            size = 4;
        }
        // putInt writes four bytes in ByteBuffer's default big-endian order, so 258 gives {0, 0,
        // 1, 2} when size is 4. With size 3, putInt throws BufferOverflowException.
        byte[] lRetVal = ByteBuffer.allocate(size).putInt(value).array();
        int tail = stateA + 123;
        stateB = tail % 128;
        int tailParity = tail % 2;
        return lRetVal;
    }

    // Decodes an embedded string with a 16-round block cipher over pairs of chars,
    // then keeps the first length chars.
    private static String decrypt(String encoded, int length) {
        // A null encoded string leaves input null, which then fails at input.length.
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String lRetVal;
        // LockState.position is a static cursor outside this class, so the lock keeps concurrent
        // decrypt calls from moving it under each other.
        synchronized (LockState.lock) {
            char[] output = new char[input.length];
            LockState.position = 0;
            char[] block = new char[2];
            while (LockState.position < input.length) {
                block[0] = input[LockState.position];
                // Two chars are read at a time, so input needs an even length; an odd length reads
                // past the end and throws ArrayIndexOutOfBoundsException.
                block[1] = input[LockState.position + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // Arithmetic runs in int and is cut back to 16 bits by the char casts.
                    // block[1] is updated from block[0] first, then block[0] from the new
                    // block[1].
                    char updated = (char) (right - (left + sum ^ (left << 4) + key2 ^ (left >>> 5) + key3));
                    block[1] = updated;
                    int mixed = updated + sum ^ (updated << 4) + key0;
                    block[0] = (char) (left - ((updated >>> 5) + key1 ^ mixed));
                    // sum falls by 40503 each round, ending at 58224 - 16 * 40503 = -589824, well
                    // within int range.
                    sum -= 40503;
                }
                output[LockState.position] = block[0];
                output[LockState.position + 1] = block[1];
                LockState.position += 2;
            }
            // Only the first length chars are kept; a length above the decoded size throws
            // StringIndexOutOfBoundsException.
            lRetVal = new String(output, 0, length);
        }
        return lRetVal;
    }

    /**
     * Sets the four key chars read by decrypt; it must run before any decrypt call, which the
     * static initializer ensures.
     */
    static void initKeys() {
        key2 = '\u8508';
        key3 = '\ub1cf';
        key1 = '\u9bd7';
        key0 = '\u55fd';
    }

    // Throws any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrowUnchecked(x) to end a path.
        throw (T) thrown;
    }

    /**
     * Returns Object's identity-based hash. The callers here invoke it on a null reference, so
     * reaching those lines raises NullPointerException before throw null.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
