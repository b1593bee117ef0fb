package util.codec4;

/** Bit string (tag 3): bytes and the count of unused bits in the last one. */
public abstract class SequenceItem extends TextCodec {
    final byte[] data;

    final int padBits;

    SequenceItem(byte[] data, int padBits) {
        if (null == data) {
            throw new NullPointerException();
        }
        this.data = data;
        this.padBits = padBits;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(data) ^ padBits;
    }

    @Override
    final boolean valueEquals(TextCodec other) {
        return other instanceof SequenceItem && padBits == ((SequenceItem) other).padBits
                && java.util.Arrays.equals(data, ((SequenceItem) other).data);
    }
}
