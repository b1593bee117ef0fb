/*
 * Fills a new byte array of the requested length with random bytes. The Random subclass used is
 * looked up by a class name that decode builds from a string, a seed and decodeKey, and is then
 * created through its no-argument constructor by reflection. randomBytes goes through dispatch,
 * which ignores everything but args. Failures are rethrown unchanged via sneakyThrow.
 */
package util.codec10;

import android.graphics.Color;

import java.util.Random;

import util.codec9.Lane;

public final class RandomBytes {
    private static long decodeKey = 1995308622863381541L;
    private static int branchState = 1;
    private static int branchCounter;

	public static Object dispatch(final Object[] args, final int key, final int keyComplement, final int seed) {
		return generate(args);
	}

    private static Object generate(Object[] args) {
        try {
            int count = ((Number) args[0]).intValue();
            int ignored = 2 % 2;
            int counter = branchCounter;
            int masked = counter & 0x29;
            int merged = -(-(counter ^ 0x29 | masked));
            // next equals counter + 41; an even value throws ArithmeticException.
            int next = (masked ^ merged) + ((masked & merged) << 1);
            branchState = next % 128;
            if (next % 2 == 0) {
                byte[] stuff = new byte[count];
                throw new ArithmeticException();
            }
            // A negative count throws NegativeArraySizeException here, and it is rethrown as is.
            byte[] stuff = new byte[count];
            int step = (counter & 0x4f) + (counter | 0x4f);
            branchState = step % 128;
            int parity = step % 2;
            Random random;
            try {
                // Color.red(0) is 0, so shift is 0 and the seed passed to decode is 0xddcf.
                int shift = -Color.red(0);
                Object[] className = new Object[1];
                decode("",
                        (shift & 0xddcf) + (shift | 0xddcf), className);
                // The generator class is created by its decoded name
                random = (Random) Class.forName((String) className[0]).getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable e) {
                // Reflection wraps constructor failures in InvocationTargetException; when a cause
                // is present, it is thrown in its place.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The loaded class must extend Random or the cast above fails; nextBytes fills every
            // element of stuff, and a count of 0 gives an empty array.
            random.nextBytes(stuff);
            int current = branchCounter;
            int flipped = current ^ 0x13;
            int doubled = (current & 0x13 | flipped) << 1;
            int negated = -flipped;
            int last = (doubled & negated) + (doubled | negated);
            branchState = last % 128;
            int lastParity = last % 2;
            return stuff;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated string into out[0]
    private static void decode(String encoded, int seed, Object[] out) {
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        Lane lane = new Lane();
        lane.seed = seed;
        int length = chars.length;
        long[] mixed = new long[length];
        lane.index = 0;
        // Each char is XORed with its index times the seed and with decodeKey XOR a constant, all
        // in 64-bit arithmetic.
        while (lane.index < chars.length) {
            mixed[lane.index] = chars[lane.index] ^ (long) lane.index * lane.seed
                    ^ (decodeKey ^ 0xe27bc2858fe565f2L);
            lane.index++;
        }
        char[] decoded = new char[length];
        lane.index = 0;
        while (lane.index < chars.length) {
            // Only the low 16 bits of each mixed value survive the cast to char.
            decoded[lane.index] = (char) (int) mixed[lane.index];
            lane.index++;
        }
        out[0] = new String(decoded);
    }

    public static byte[] randomBytes(int number) {
	    // number doubles as the seed argument, which dispatch does not use.
	    return (byte[]) dispatch(new Object[]{number}, 1074746591, -1074746591, number);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
