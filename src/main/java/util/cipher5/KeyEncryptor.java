/*
 * Turns a key spec and a key into bytes. encode wraps them in an EncodedKey, and encodeInfo hands
 * that object to Asn1Object.dispatch together with a string that decodeString recovers from a
 * constant, using a 16-round routine over char pairs. The static counters are shared by all calls
 * and stepped modulo 128 on entry and exit. Any exception during encoding becomes a null result.
 */
package util.cipher5;

import android.text.AndroidCharacter;

import util.codec4.Asn1Object;
import util.codec4.MaskProvider;
import util.codec9.Seed;
import util.keyinfo.EncodedKey;
import util.algorithms.KeySpec2;

public final class KeyEncryptor {

    // Counters stepped around decodeString; their parity drives the guard branches.
    private static int decodeTicks;
    private static int decodeTicksShadow = 1;
    // Counters stepped around the other members.
    private static int callTicks = 1;
    // Key words used by decodeString.
    private static char key1 = '\uabd6';
    private static char key2 = '\u2ef0';
    private static char key0 = '\uc176';
    private static char key3 = '\u778f';
    private static int callTicksShadow;

    // Decodes an encoded string constant in two-char blocks and stores the first outputLength chars in out[0].
    private static void decodeString(String encoded, int outputLength, Object[] out) {
        int zero = 2 % 2;
        // With decodeTicks at 0 the step is 91, which is odd, so no exception is thrown; the
        // shadow becomes 91 and, for a non-null string, decodeTicks becomes (91 + 21) % 128 = 112.
        int step = decodeTicks + 91;
        int ticks = step % 128;
        decodeTicksShadow = ticks;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
        Object chars;
        if (encoded == null) {
            chars = encoded;
        } else {
            ticks += 21;
            decodeTicks = ticks % 128;
            int charsParity = ticks % 2;
            chars = encoded.toCharArray();
        }
        // encoded must be non-null and of even length, since each pass reads both input[index] and
        // input[index + 1]; outputLength must not exceed that length or the String constructor
        // throws.
        char[] input = (char[]) chars;
        Seed position = new Seed();
        char[] output = new char[input.length];
        position.index = 0;
        char[] block = new char[2];
        while (position.index < input.length) {
            int loopStep = decodeTicksShadow + 75;
            decodeTicks = loopStep % 128;
            int loopParity = loopStep % 2;
            block[0] = input[position.index];
            block[1] = input[position.index + 1];
            // Each block is undone over 16 rounds: sum starts at 58224 and drops by 40503 per
            // round, the arithmetic runs in int and the char casts cut it back to 16 bits, and
            // each key word is XORed with the same 64-bit constant and truncated before use.
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                char high = block[1];
                char low = block[0];
                char newHigh = (char) (high - (low + sum
                        ^ (low << 4) + (char) (int) (key0 ^ 0x758a597358ebcc92L)
                        ^ (low >>> 5) + (char) (int) (key1 ^ 0x758a597358ebcc92L)));
                // The high half is updated first and its new value feeds the update of the low
                // half, so these two assignments cannot be swapped.
                block[1] = newHigh;
                int mixed = newHigh + sum ^ (newHigh << 4) + (char) (int) (key2 ^ 0x758a597358ebcc92L);
                block[0] = (char) (low
                        - ((newHigh >>> 5) + (char) (int) (key3 ^ 0x758a597358ebcc92L) ^ mixed));
                sum -= 40503;
            }
            output[position.index] = block[0];
            output[position.index + 1] = block[1];
            position.index += 2;
        }
        out[0] = new String(output, 0, outputLength);
    }

    private static byte[] encodeInfo(EncodedKey info) {
        int zero = 2 % 2;
        int step = callTicksShadow + 33;
        callTicks = step % 128;
        int parity = step % 2;
        byte[] encoded;
        try {
            // getMirror returns '0' unchanged because it has no mirrored form, so length is 48 -
            // 45 = 3 and only the first three of the four decoded chars are kept.
            int length = AndroidCharacter.getMirror('0') - 45;
            Object[] args = new Object[2];
            args[0] = info;
            Object[] result = new Object[1];
            decodeString("\u578e\u4b1b\ucf13\uc9c0", length, result);
            args[1] = ((String) result[0]).intern();
            // The dispatch codes sum to zero and the last argument is the info object's identity
            // hash; the result must be a byte array, and any exception in this block, including
            // one from decodeString or a failed cast, yields null.
            encoded = (byte[]) Asn1Object.dispatch(args, 1459043147, -1459043147, System.identityHashCode(info));
        } catch (Exception e) {
            return null;
        }
        int exitStep = callTicksShadow + 9;
        callTicks = exitStep % 128;
        int exitParity = exitStep % 2;
        return encoded;
    }

    public static byte[] encode(KeySpec2 spec, MaskProvider key) {
        int zero = 2 % 2;
        byte[] encoded;
        try {
            // Exceptions thrown while building the EncodedKey also return null, so callers see
            // null for a failure at either stage.
            encoded = encodeInfo(new EncodedKey(spec, key));
        } catch (Exception e) {
            return null;
        }
        int exitStep = callTicks + 109;
        callTicksShadow = exitStep % 128;
        int exitParity = exitStep % 2;
        return encoded;
    }
}
