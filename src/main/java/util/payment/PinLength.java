/*
 * Holds a PIN length checked at construction to lie between 4 and 8 inclusive. Out-of-range input
 * raises IllegalArgumentException with a message built by decode, a 16-round routine over char
 * pairs that uses four static key chars. getPinLength also advances the static counters and throws
 * on one parity.
 */
package util.payment;

import android.view.ViewConfiguration;

import util.codec9.Seed;

public class PinLength {
    private static int decodeState;
    private static int decodeSeed = 1;
    private static int flowSeed = 1;
    private static char key0 = '\u1eca';
    private static char key1 = '\u5f08';
    private static char key2 = '\uc8e1';
    private static char key3 = '\u1d24';
    private static int flowState;

    private final int pinLength;

    public PinLength(int pinLength) {
        if (pinLength < 4 || pinLength > 8) {
            int i = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 28;
            Object[] os = new Object[1];
            // The computed length decides how many chars of the result become the message.
            decode("",
                    i, os);
            String s = ((String) os[0]).intern();
            throw new IllegalArgumentException(s);
        }
        this.pinLength = pinLength;
    }

    public final int getPinLength() {
        int i = 2 % 2;
        int i1 = flowSeed;
        int i2 = i1 + 27;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        int pinLength = this.pinLength;
        // Uses the seed read before the first update, so from seed 1 this is 120, even, and the
        // length is returned.
        int i4 = i1 + 119;
        flowState = i4 % 128;
        if (i4 % 2 != 0) {
            throw new NullPointerException();
        }
        return pinLength;
    }

    // Decodes the given characters two at a time and stores the first length chars in os[0]
    private static void decode(String s, int length, Object[] os) {
        int i1 = 2 % 2;
        char[] cs = s.toCharArray();
        Seed seed = new Seed();
        char[] result = new char[cs.length];
        seed.index = 0;
        char[] block = new char[2];
        // Consumes two chars per step, so the input length must be even or the second read goes
        // past the end.
        while (seed.index < cs.length) {
            int i2 = decodeSeed + 67;
            decodeState = i2 % 128;
            int i3 = i2 % 2;
            int sum = 58224;
            // On the odd branch only block[0] is refreshed, and block[1] keeps the value left by
            // the previous pair.
            if (i3 == 0) {
                block[0] = cs[seed.index];
                block[1] = cs[seed.index + 1];
            } else {
                block[0] = cs[seed.index];
                block[0] = cs[seed.index];
            }
            // Sixteen rounds each update block[1] from block[0], then block[0] from the new
            // block[1]; sum starts at 58224 and drops by 40503 per round.
            for (int i5 = 0; i5 < 16; i5++) {
                int i6 = decodeSeed + 111;
                decodeState = i6 % 128;
                int i7 = i6 % 2;
                char c = block[1];
                char c1 = block[0];
                char c2 = (char) (c - (c1 + sum
                        ^ (c1 << 4) + (char) (key2 ^ 0x758a597358ebcc92L)
                        ^ (c1 >>> 5) + (char) (key0 ^ 0x758a597358ebcc92L)));
                block[1] = c2;
                int i8 = c2 + sum ^ (c2 << 4) + (char) (key1 ^ 0x758a597358ebcc92L);
                block[0] = (char) (c1
                        - ((c2 >>> 5) + (char) (key3 ^ 0x758a597358ebcc92L) ^ i8));
                sum -= 40503;
            }
            result[seed.index] = block[0];
            result[seed.index + 1] = block[1];
            seed.index += 2;
        }
        // length must not exceed the decoded length, or the String constructor throws.
        os[0] = new String(result, 0, length);
    }
}
