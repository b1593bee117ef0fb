/*
 * Declares the operations CipherProvider hands out: each works on the range of data from offset
 * for length bytes and returns a byte array, two also take a MethodCollector, and reset clears
 * state.
 */
package util.cipher3;

/**
 * Cipher operations on byte ranges.
 */
public interface CipherTransform {

    byte[] computeMac(byte[] data, int offset, int length);

    byte[] hash(byte[] data, int offset, int length);

    byte[] encrypt(byte[] data, int offset, int length);

    byte[] decrypt(byte[] data, int offset, int length);

    byte[] encryptCounter(byte[] data, int offset, int length);

    byte[] decryptCounter(byte[] data, int offset, int length);

    byte[] transform(MethodCollector collector, byte[] data, int offset, int length);
    byte[] transformWithMode(MethodCollector collector, byte[] data, int offset, int length);

    void reset();
}
