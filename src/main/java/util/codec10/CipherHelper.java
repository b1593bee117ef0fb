/*
 * Runs one of two byte transforms behind a single static dispatch. One branch keys a StreamCipher
 * with a key array and runs a data array through it. The other feeds the first of several arrays
 * through a ByteSink and returns the sink's output. The two static ints stateA and stateB are
 * rewritten on each pass, each set to the other plus a constant modulo 128. The final value in
 * processFirstBlock decides whether it returns or throws.
 */
package util.codec10;

import util.crypto.mac.StreamCipher;
import util.rsa.ByteHolder;
import util.text.ByteSink;

public final class CipherHelper {

    private static int stateA = 1;
    private static int stateB;

    /**
     * The last three ints only feed the branch test; both wrappers pass the current time as
     * location.
     */
    public static Object dispatch(Object[] args, int mode, int ctrl, int location) {
        int notMode = ~mode;
        // Opaque predicate: selects the keyed transform or the digest of the first block.
        if (mode * 236 + ctrl * 471 + (~(~location | notMode) | ctrl) * -235 + (~(notMode | location) | ctrl) * -470
                + (~(mode | ~ctrl) | ~(ctrl | notMode | location)) * 235 != 1) {
            return processFirstBlock(args);
        }
        byte[] key = (byte[]) args[0];
        byte[] data = (byte[]) args[1];
        int n = 2 % 2;
        final ByteSink byteSink = new ByteSink();
        StreamCipher aes128CtrCipher = new StreamCipher(byteSink);
        aes128CtrCipher.init(new ByteHolder(key));
        // All of data is passed to the cipher, and the result goes
        // into a new buffer of outputSize bytes.
        int outputSize = aes128CtrCipher.getOutputSize();
        final byte[] input = new byte[outputSize];
        aes128CtrCipher.update(data, 0, data.length);
        aes128CtrCipher.doFinal(input, 0);
        int state = stateA;
        // (x ^ y) + ((x & y) << 1) equals x + y, so stateB becomes (stateA + 43) % 128; for
        // example, stateA 1 gives 44.
        int s = (state ^ 0x2c) + ((state & 0x2c) << 1) - 1;
        stateB = s % 128;
        int parity = s % 2;
        return input;
    }

    private static Object processFirstBlock(Object[] fArgs) {
        byte[][] array = (byte[][]) fArgs[0];
        int n = 2 % 2;
        final ByteSink byteSink = new ByteSink();
        int length = array.length;
        int stateB1 = CipherHelper.stateB;
        int common = stateB1 & 0x75;
        int left = (stateB1 ^ 0x75 | common) << 1;
        int right = -((stateB1 | 0x75) & ~common);
        // The three lines add stateB and 0x75, so stateA becomes (stateB + 117) % 128.
        int s = ((left | right) << 1) - (right ^ left);
        stateA = s % 128;
        int parity = s % 2;
        System.currentTimeMillis();
        System.currentTimeMillis();
        // Only the first array reaches the sink, so an empty varargs call fails here with
        // ArrayIndexOutOfBoundsException.
        byte[] array2 = array[0];
        byteSink.update(array2, 0, array2.length);
        int stateA1 = stateA;
        int common2 = stateA1 & 0x57;
        int rest = (stateA1 | 0x57) & ~common2;
        int carry = common2 << 1;
        // rest is the XOR and carry the doubled AND, so s2 is stateA + 87.
        int s2 = (rest & carry) + (rest | carry);
        CipherHelper.stateB = s2 % 128;
        int parity2 = s2 % 2;
        final byte[] out = new byte[byteSink.getOutputSize()];
        byteSink.doFinal(out, 0);
        int stateB2 = CipherHelper.stateB;
        // (x & 0x6a) + (x | 0x6a) equals x + 0x6a, so s3 is stateB + 105.
        int s3 = (stateB2 & 0x6a) + (stateB2 | 0x6a) - 1;
        stateA = s3 % 128;
        // s3 is odd only when stateB is even; stateB 2 gives 107 and returns out, while stateB 3
        // gives 108 and throws.
        if (s3 % 2 == 0) {
            throw new ArithmeticException();
        }
        return out;
    }

    /**
     * Key comes first and data second, the order in which dispatch's keyed branch reads args.
     */
    public static byte[] transform(final byte[] array, final byte[] array2) {
        return (byte[]) dispatch(new Object[] { array, array2 }, -55791505, 55791506, (int) System.currentTimeMillis());
    }

    /**
     * The whole varargs array is the single argument, matching the byte[][] cast in
     * processFirstBlock.
     */
    public static byte[] transformFirst(final byte[]... array) {
        return (byte[]) dispatch(new Object[] { array }, 1787720547, -1787720547, (int) System.currentTimeMillis());
    }
}
