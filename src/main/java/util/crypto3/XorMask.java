package util.crypto3;

/**
 * XOR mask utilities.
 */
public class XorMask {

    /**
     * Applies a byte mask into buffer
     *
     * @param buffer        - seq of bytes
     * @param mask          - byte mask
     * @param randomPattern - long int pattern
     */

    public static void xorMasked(byte[] buffer, byte mask, long randomPattern) {
        for (int i = 0; i < buffer.length; i++) {
            // if pattern bit i is set, change the buffer
            if ( ( (1L << i) & randomPattern ) != 0 ) {
                buffer[i] ^= mask;
            }
        }
    }
}
