package util.base;

/** A message digest fed in pieces. */
public interface ByteSink {
    String getAlgorithmName();

    int getDigestSize();

    void updateByte(byte input);

    void update(byte[] input, int offset, int length);

    int finish(byte[] output, int offset);
}
