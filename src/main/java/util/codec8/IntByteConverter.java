/*
 * Writes and reads 32-bit ints as four bytes at an offset, either little-endian or big-endian, and
 * each read undoes the matching write. Bytes offset through offset+3 must lie inside the buffer,
 * or ArrayIndexOutOfBoundsException is thrown.
 */
package util.codec8;

public abstract class IntByteConverter {
    public static void writeIntLittle(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >>> 8);
        buffer[offset + 2] = (byte) (value >>> 16);
        buffer[offset + 3] = (byte) (value >>> 24);
    }

    public static int readIntLittle(byte[] buffer, int offset) {
        int i = offset + 1;
        int i2 = (buffer[offset] & 255) | ((buffer[i] & 255) << 8);
        int i3 = offset + 2;
        // The top byte needs no & 255, because << 24 pushes its sign extension out of the int;
        // byte 0x80 (-128) becomes 0x80000000.
        return i2 | ((buffer[i3] & 255) << 16) | (buffer[i3 + 1] << 24);
    }

    public static void writeIntBig(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }

    public static int readIntBig(byte[] buffer, int offset) {
        int i = offset + 1;
        // Here the top byte is buffer[offset], and the same rule holds: << 24 discards the
        // sign-extended bits.
        int i2 = (buffer[offset] << 24) | ((buffer[i] & 255) << 16);
        int i3 = offset + 2;
        return (buffer[i3 + 1] & 255) | i2 | ((buffer[i3] & 255) << 8);
    }
}
