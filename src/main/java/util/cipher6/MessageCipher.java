/*
 * Wraps a StreamCipher and ByteSink pair. getMessage keys the engine from a ByteHolder over
 * message, feeds secret through update and collects the output with doFinal into an array sized
 * from the sink. decodeBlock pushes bytes through a ByteSink and hands the output array to
 * ByteSink.dispatch. createCipher returns an engine over a fresh sink. All four methods also
 * advance the shared static cursor and state counters: each update adds a constant to one of them
 * and stores the result modulo 128 in the other.
 */
package util.cipher6;

import util.crypto.mac.StreamCipher;
import util.rsa.ByteHolder;
import util.text.ByteSink;

public final class MessageCipher {
    /**
     * cursor and state form the counter pair that every method updates; cursor starts at 1 and
     * state defaults to 0.
     */
    private static int cursor = 1;
    private static int state;
    /**
     * XORed into each decoded character in decodeString; only the low 16 bits survive the char
     * cast.
     */
    private static long mask = 8838844088126148492L;

    // Keys the engine with message, runs secret through it and returns the output.
    public static byte[] getMessage(byte[] message, byte[] secret) {
        int i = 2 % 2;
        int current = state;
        int i1 = current & 0x5d;
        int i2 = current | 0x5d;
        // (i1 & i2) + (i2 | i1) equals current + 0x5d, so with state 100 the cursor becomes (100 +
        // 93) % 128 = 65.
        int i3 = (i1 & i2) + (i2 | i1);
        int i4 = i3 % 128;
        cursor = i4;
        int i5 = i3 % 2;
        // A null or empty message skips to the throw at the end, so only a non-empty message and a
        // non-empty secret reach the engine.
        if (message != null) {
            int i6 = i4 & 0x67;
            int i7 = ~i6 & (i4 | 0x67);
            int i8 = i6 << 1;
            int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
            state = i9 % 128;
            int i10 = i9 % 2;
            if (message.length != 0) {
                int i11 = i4 & ~0x27 | ~i4 & 0x27;
                int i12 = (i4 & 0x27) << 1;
                int i13 = (i11 & i12) + (i12 | i11);
                state = i13 % 128;
                int i14 = i13 % 2;
                if (secret.length == 0) {
                    throw new IllegalArgumentException(decodeString("")
                            .intern());
                }
                ByteHolder input = new ByteHolder(message, 0, message.length);
                ByteSink buffered = new ByteSink();
                StreamCipher cc20 = new StreamCipher(buffered);
                cc20.init(input);
                cc20.update(secret, 0, secret.length);
                // The output array is sized by asking the sink after update has run and before
                // doFinal writes into it at offset 0.
                byte[] result = new byte[buffered.getOutputSize()];
                cc20.doFinal(result, 0);
                int current1 = state;
                int i15 = (current1 | 0x49) << 1;
                int i16 = -(current1 ^ 0x49);
                // Reduces to state + 0x49, the same add-then-modulo step used above.
                int i17 = ((i15 | i16) << 1) - (i16 ^ i15);
                cursor = i17 % 128;
                int i18 = i17 % 2;
                return result;
            }
        }
        throw new IllegalArgumentException(decodeString("")
                .intern());
    }

    // Each character after the first is unmasked with the first character and its position.
    private static String decodeString(String encoded) {
        int i = 2 % 2;
        int i1 = cursor + 33;
        state = i1 % 128;
        int i2 = i1 % 2;
        char[] chars = encoded.toCharArray();
        int i3 = state + 119;
        cursor = i3 % 128;
        int i4 = i3 % 2;
        char first = chars[0];
        char[] decoded = new char[chars.length - 1];
        // Starts at 1 because chars[0] is the key character, so the result is one char shorter
        // than the input; for idx 3 the key term is 3 * first before the mask is applied.
        for (int idx = 1; idx < chars.length; idx++) {
            int i6 = state + 75;
            cursor = i6 % 128;
            int i7 = i6 % 2;
            decoded[idx - 1] = (char) (int) (chars[idx] ^ idx * first ^ mask);
        }
        return new String(decoded);
    }

    public static byte[] decodeBlock(byte[] encoded) {
        int i = 2 % 2;
        int current = state;
        // Reduces to state + 27; with state 0 that gives 27, which is odd, so execution continues.
        int i1 = ((current ^ 0x1b | current & 0x1b) << 1) - (~current & 0x1b | current & ~0x1b);
        cursor = i1 % 128;
        if (i1 % 2 == 0) {
            throw new NullPointerException();
        }
        if (encoded == null) {
            throw new IllegalArgumentException(decodeString("")
                    .intern());
        }
        Object[] args = new Object[3];
        ByteSink padder = new ByteSink();
        args[0] = padder;
        padder.update(encoded, 0, encoded.length);
        byte[] tmp = new byte[padder.getOutputSize()];
        args[1] = tmp;
        args[2] = 0;
        // dispatch receives the sink, the target array and start offset 0 packed into args; the
        // method returns tmp, not the Integer that comes back.
        Integer written = (Integer) ByteSink.dispatch(args, 1158781652, -1158781652, 0);
        int counter = cursor;
        int i2 = counter & 0x11;
        int i3 = (counter ^ 0x11 | i2) << 1;
        int i4 = -((counter | 0x11) & ~i2);
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        state = i5 % 128;
        int i6 = i5 % 2;
        return tmp;
    }

    public static StreamCipher createCipher() {
        int i = 2 % 2;
        // The engine gets its own new ByteSink, and init is left to the caller.
        StreamCipher cipher2 = new StreamCipher(new ByteSink());
        int current = state;
        int i1 = current & 0xd;
        int i2 = ((current ^ 0xd | i1) << 1) - ((current | 0xd) & ~i1);
        cursor = i2 % 128;
        int i3 = i2 % 2;
        return cipher2;
    }
}
