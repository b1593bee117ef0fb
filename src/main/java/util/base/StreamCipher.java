package util.base;

/** A digest with output of any length. */
public interface StreamCipher extends ByteSink {
    int output(byte[] output, int offset, int length);
}
