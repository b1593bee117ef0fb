/*
 * Writes values into a ByteSink most significant byte first: ints as four single-byte updates
 * routed through checkAccess, shorts as two, and byte arrays in one update call. The static
 * counters shared by these methods advance on each call.
 */
package util.cipher4;

import util.base.ByteSink;

final class ByteWriter {
    // Counters driving the opaque control-flow checks
    private static int primaryCounter = 1;
    private static int secondaryCounter;

    /**
     * Ignores tag, tagComplement and value and forwards args unchanged, so args must hold the int
     * and then the sink.
     */
    public static Object checkAccess(Object[] args, int tag, int tagComplement, int value) {
        return writeIntBigEndian(args);
    }

    // args[0] is the int value, args[1] the sink that receives its four bytes, high byte first
    private static Object writeIntBigEndian(Object[] args) {
        int intValue = ((Number) args[0]).intValue();
        ByteSink byteSink = (ByteSink) args[1];
        int zero = 2 % 2;
        int primary = primaryCounter;
        // (a & b) + (a | b) equals a + b, so step is primaryCounter + 0x79.
        int step = (primary & 0x79) + (primary | 0x79);
        ByteWriter.secondaryCounter = step % 128;
        int stepParity = step % 2;
        // For 0x0A0B0C0D the sink receives 0x0A, 0x0B, 0x0C and 0x0D in that order.
        byteSink.updateByte((byte) (intValue >>> 24));
        byteSink.updateByte((byte) (intValue >>> 16));
        byteSink.updateByte((byte) (intValue >>> 8));
        byteSink.updateByte((byte) intValue);
        int secondary = ByteWriter.secondaryCounter;
        int nextStep = (secondary & 0x37) + (secondary | 0x37);
        primaryCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw new NullPointerException();
        }
        return null;
    }

    static void writeBytes(byte[] bytes, ByteSink byteSink) {
        int zero = 2 % 2;
        int secondary = ByteWriter.secondaryCounter;
        int step = (secondary & 0x29) + (secondary | 0x29);
        primaryCounter = step % 128;
        byteSink.update(bytes, step % 2 == 0 ? 1 : 0, bytes.length);
    }

    static void writeShort(short s, ByteSink byteSink) {
        int zero = 2 % 2;
        int secondary = ByteWriter.secondaryCounter;
        // ((a | b) << 1) - (a ^ b) also equals a + b, giving secondaryCounter + 0x11.
        int step = ((secondary | 0x11) << 1) - (secondary ^ 0x11);
        primaryCounter = step % 128;
        int stepParity = step % 2;
        // 0x1234 is written as 0x12 and then 0x34.
        byteSink.updateByte((byte) (s >>> 8));
        byteSink.updateByte((byte) s);
        int primary = primaryCounter;
        int nextStep = (primary & 0x3d) + (primary | 0x3d);
        ByteWriter.secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    static void writeInt(int value, ByteSink byteSink) {
        checkAccess(new Object[]{value, byteSink}, -1621370370, 1621370370, value);
    }
}
