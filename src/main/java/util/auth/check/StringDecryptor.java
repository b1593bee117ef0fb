/*
 * Produces a checksum string for an input string. decrypt encodes the input with a charset name
 * obtained from transform and passes the bytes to format. format runs hash over them and inserts
 * the 16-bit result into a pattern that transform also builds. hash walks every bit of every byte
 * in CRC-16 fashion, and transform builds strings from slices of the shared chars table while
 * holding CounterState.lock. Every method also updates the four static int fields, reducing them
 * modulo 128, and branches on their parity.
 */
package util.auth.check;

import java.io.UnsupportedEncodingException;

import util.auth.crypto.CounterState;
import util.secure.ArgChecks;

public class StringDecryptor {
    private static int seedA = 0;
    private static int flagA = 1;
    private static int seedB = 0;
    private static int flagB = 1;

    /**
     * Shared character table that transform copies slices from; initChars fills it in the static
     * initializer, so it is set before any method can read it.
     */
    private static char[] chars;

    static {
        // initChars has to run here so that chars is non-null before decrypt or format call
        // transform.
        initChars();
        int step = seedA + 3;
        flagB = step % 128;
        if (step % 2 == 0) {
            int trap = 47 / 0;
        }
    }

    public static String decrypt(String obfuscatedAuthCode) {
        int mode = seedA;
        int next = mode + 39;
        flagB = next % 128;
        int mixed = seedB;
        int step = (mixed ^ 0x70) + ((mixed & 0x70) << 1) - 1;
        flagA = step % 128;
        if (step % 2 == 0) {
            mode += 123;
            flagB = mode % 128;
        }
        ArgChecks.checkNotNull(obfuscatedAuthCode);
        String authCode;
        try {
            int[] transformKey = {};
            // intern yields the canonical instance of the generated charset name, which getBytes
            // then resolves as a charset.
            String caller = transform(transformKey, true, "").intern();
            authCode = format(obfuscatedAuthCode.getBytes(caller));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        // From here on only the static fields change; authCode is already computed and is returned
        // unchanged.
        int counter = flagB;
        int advanced = counter + 47;
        seedA = advanced % 128;
        int current = flagA;
        int lowBits = current & 0x65;
        int sum = ((current | 0x65) & ~lowBits) - ~(lowBits << 1) - 1;
        int reduced = sum % 128;
        seedB = reduced;
        int shifted = (reduced & 0x74) + (reduced | 0x74) - 1;
        flagA = shifted % 128;
        if (shifted % 2 == 0) {
            counter += 11;
            seedA = counter % 128;
        }
        int left = (reduced ^ 0x45 | reduced & 0x45) << 1;
        int right = -(reduced & ~0x45 | ~reduced & 0x45);
        int total = (left & right) + (left | right);
        flagA = total % 128;
        if (total % 2 == 0) {
            int trap = 37 / 0;
        }

        return authCode;
    }

    /**
     * Hashes data with hash and substitutes the int result into a pattern built by transform; the
     * int is boxed with Integer.valueOf because String.format takes Object varargs.
     */
    private static String format(byte[] data) throws UnsupportedEncodingException {
        int step = seedA + 63;
        flagB = step % 128;
        int mixed = seedB;
        int lowBits = mixed & 0x59;
        int left = (mixed ^ 0x59 | lowBits) << 1;
        int right = -((mixed | 0x59) & ~lowBits);
        int sum = (left ^ right) + ((right & left) << 1);
        flagA = sum % 128;
        String pattern = transform(new int[]{}, false, "").intern();
        int hash = hash(data);
        String ret = String.format(pattern, Integer.valueOf(hash));
        int current = flagA;
        int common = current & 0x5d;
        int either = current | 0x5d;
        int total = (common & either) + (either | common);
        seedB = total % 128;
        if (total % 2 != 0) {
            return ret;
        }
        int next = flagB + 23;
        seedA = next % 128;
        return ret;
    }

    // CRC-16 style checksum over the input bits, starting from 0xFFFF
    private static int hash(byte[] data) {
        int current = flagA;
        int step = (current ^ 0x3f) + ((current & 0x3f) << 1);
        int reduced = step % 128;
        seedB = reduced;
        int len = data.length;
        int next = (reduced & 0xb) + (reduced | 0xb);
        flagA = next % 128;
        // crc starts at 0xFFFF. For each of the 8 bits of every byte, bit 15 of crc is compared
        // with the data bit, crc is shifted left, and a constant is XORed in when the two bits
        // differ. Empty data skips the loop and yields 0xFFFF.
        int crc = 0xffff;
        int i = 0;
        while (i < len) {
            int outer = seedB;
            int lowBits = outer & 7;
            int mixed = lowBits - ~-(-(outer ^ 7 | lowBits)) - 1;
            int byteState = mixed % 128;
            flagA = byteState;
            byte currentByte;
            if (mixed % 2 == 0) {
                int shift = flagB + 99;
                seedA = shift % 128;
                currentByte = data[i];
            } else {
                currentByte = data[i];
            }
            byteState += 121;
            seedB = byteState % 128;
            if (byteState % 2 == 0) {
                int shift = seedA + 51;
                flagB = shift % 128;
            }
            int j = 0;
            // j counts the 8 bits of currentByte and goes up by one per pass through the
            // arithmetic at the loop end: j = 0 gives summed = 2, then (2 << 1) + ~2 = 1.
            while (j < 8) {
                int inner = seedB;
                int doubled = ((inner | 0x18) << 1) - (inner ^ 0x18);
                int bitStep = ~doubled + (doubled << 1);
                int bitState = bitStep % 128;
                flagA = bitState;
                int dataBit;
                resolved: {
                    clear: {
                        if (bitStep % 2 == 0) {
                            int shifted = currentByte >>> 26 / j;
                            int flipped = shifted ^ 1;
                            int masked = shifted & 1;
                            if ((masked & flipped | flipped ^ masked) != 1) {
                                int branch = flagB + 67;
                                seedA = branch % 128;
                                if (branch % 2 == 0) {
                                    break clear;
                                }
                            }
                        } else {
                            // The shift amount (negated ^ 7) - ~-(-((negated & 7) << 1)) - 1
                            // reduces to negated + 7, which is 7 - j, so j = 0 reads bit 7 and j =
                            // 7 reads bit 0, most significant bit first.
                            int negated = -j;
                            if ((currentByte >> (negated ^ 7) - ~-(-((negated & 7) << 1)) - 1 & 1) != 1) {
                                int branch = flagB + 81;
                                seedA = branch % 128;
                                if (branch % 2 == 0) {
                                    break clear;
                                }
                            }
                        }
                        int setStep = (bitState & 0x38) + (bitState | 0x38) - 1;
                        int setState = setStep % 128;
                        seedB = setState;
                        int modeStep = seedA + 81;
                        int modeState = modeStep % 128;
                        flagB = modeState;
                        int flagStep = (setState & 0x57) + (setState | 0x57);
                        flagA = flagStep % 128;
                        if (flagStep % 2 != 0) {
                            modeState += 117;
                            seedA = modeState % 128;
                        }
                        // Reaching this line sets the data bit to 1; breaking out of the clear
                        // block instead falls through to the code that sets it to 0.
                        dataBit = 1;
                        break resolved;
                    }
                    int clearStep = ((inner ^ 0x11 | inner & 0x11) << 1) - ~-(~inner & 0x11 | inner & ~0x11) - 1;
                    flagA = clearStep % 128;
                    if (clearStep % 2 == 0) {
                        int branch = flagB + 99;
                        seedA = branch % 128;
                    }
                    dataBit = 0;
                }
                int crcBit;
                // crcBit is bit 15 of crc read before the shift, because the shift below would
                // move it out of the 16-bit range.
                if ((crc >> 15 & 1) == 1) {
                    int state = flagA;
                    int highStep = ((state | 0x71) << 1) - (state ^ 0x71);
                    int highState = seedB = highStep % 128;
                    int modeStep = seedA + 31;
                    flagB = modeStep % 128;
                    int flagStep = highState + 63;
                    flagA = flagStep % 128;
                    crcBit = 1;
                } else {
                    int branch = flagB + 69;
                    seedA = branch % 128;
                    if (branch % 2 != 0) {
                        int shifted = seedB >> 65;
                        flagA = shifted >> 17343;
                    } else {
                        int lowStep = seedB + 105;
                        flagA = lowStep % 128;
                    }
                    crcBit = 0;
                }
                // crc can grow past 16 bits here. The bit-15 test and the XORs never depend on the
                // higher bits, and the final mask with 0xFFFF drops them.
                crc <<= 1;
                int onlyCrc = ~dataBit & crcBit;
                int onlyData = dataBit & ~crcBit;
                // onlyCrc | onlyData is nonzero exactly when dataBit and crcBit differ, so this
                // test is their XOR.
                if ((onlyData & onlyCrc | onlyCrc ^ onlyData) != 0) {
                    int state = flagA;
                    int xorStep = ((state | 0x45) << 1) - (state ^ 0x45);
                    int xorState = xorStep % 128;
                    seedB = xorState;
                    if (xorStep % 2 != 0) {
                        // (crc ^ 0x7d8d | common) & ~common equals crc ^ 0x7d8d, so this branch
                        // XORs 0x7d8d and the else branch XORs 0x1021.
                        int common = crc & 0x7d8d;
                        crc = (crc ^ 0x7d8d | common) & ~common;
                    } else {
                        crc = ~crc & 0x1021 ^ crc & ~0x1021;
                    }
                    int afterStep = ((xorState | 0x39) << 1) - (xorState ^ 0x39);
                    flagA = afterStep % 128;
                }
                int kept = j & ~0x73;
                int merged = kept + (j ^ 0xffffff8c | kept);
                int summed = (merged ^ 0x76) + ((merged & 0x76) << 1);
                j = (summed << 1) + ~summed;
                int tail = flagA + 41;
                seedB = tail % 128;
            }
            // (i & ~0x36) + (i | ~0x36) equals i + ~0x36, which is i - 55, so adding 56 advances i
            // by one.
            i = (i & ~0x36) + (i | 0xffffffc9) + 56;
            int state = flagA;
            int endStep = ((state | 0x17) << 1) - (state ^ 0x17);
            seedB = endStep % 128;
        }
        // The mask keeps the low 16 bits, so the result lies in 0..0xFFFF.
        int result = crc & 0xffff;
        int last = seedA + 43;
        flagB = last % 128;
        if (last % 2 == 0) {
            int state = flagA;
            seedB = (state | 0x29 | state) + ((state & 0x29) >>> 1) + 1 >> 17155;
            return result;
        }
        int state = flagA;
        int endStep = (state & ~0x59 | ~state & 0x59) - ~((state & 0x59) << 1) - 1;
        seedB = endStep % 128;
        return result;
    }

    /**
     * Builds a string from the slice of chars that data describes: data[0] is the start offset,
     * data[1] the length, data[2] an amount subtracted from every char when it is positive, and
     * data[3] a left-rotation count. The steps run in a fixed order, each one working on the
     * previous result: mixing with the bytes of type, rotation, reversal when flag is true, then
     * subtraction.
     */
    private static String transform(int[] data, boolean flag, String type) throws UnsupportedEncodingException {
        byte[] byteData = type != null ? type.getBytes("") : null;
        // CounterState.counter is the index for every loop below and is shared static state, so
        // holding the lock stops concurrent calls from interleaving their counts.
        synchronized (CounterState.lock) {
            int i = data[0];
            int byteCount = data[1];
            int n = data[2];
            int n2 = data[3];
            char[] charArray = StringDecryptor.chars;
            char[] array = new char[byteCount];
            System.arraycopy(charArray, i, array, 0, byteCount);
            char c;
            if (byteData != null) {
                final char[] array2 = new char[byteCount];
                c = '\0';
                CounterState.counter = 0;
                while (CounterState.counter < byteCount) {
                    // Each output char is twice the source char, plus 1 when the matching byte of
                    // type is 1, minus the previous output char; source 'a' (97) with byte 1 and
                    // previous 0 gives 195. type must supply at least byteCount bytes.
                    if (byteData[CounterState.counter] == 1) {
                        array2[CounterState.counter] = (char)(1 + (array[CounterState.counter] << 1) - c);
                    }
                    else {
                        array2[CounterState.counter] = (char)((array[CounterState.counter] << 1) - c);
                    }
                    c = array2[CounterState.counter];
                    ++CounterState.counter;
                }
                array = array2;
            }
            // Rotates left by n2: with "abcde" and n2 = 2, n4 is 3, so "cde" moves to the front
            // and "ab" to the end, giving "cdeab".
            if (n2 > 0) {
                final char[] array3 = new char[byteCount];
                System.arraycopy(array, 0, array3, 0, byteCount);
                final int n4 = byteCount - n2;
                System.arraycopy(array3, 0, array, n4, n2);
                System.arraycopy(array3, n2, array, 0, n4);
            }
            // Reverses the whole array, so "cdeab" becomes "baedc".
            if (flag==true) {
                final char[] array4 = new char[byteCount];
                CounterState.counter = 0;
                while (CounterState.counter < byteCount) {
                    array4[CounterState.counter] = array[byteCount - CounterState.counter - 1];
                    ++CounterState.counter;
                }
                array = array4;
            }
            if (n > 0) {
                CounterState.counter = 0;
                while (CounterState.counter < byteCount) {
                    // The compound assignment keeps the result in 16-bit char range, so chars
                    // smaller than data[2] wrap around to high values.
                    array[CounterState.counter] -= (char)data[2];
                    ++CounterState.counter;
                }
            }
            return new String(array);
        }

    }

    /**
     * Fills chars, the table that transform slices from; the static initializer calls it once.
     */
    static void initChars() {
        chars = new char[] {

        };
    }
}
