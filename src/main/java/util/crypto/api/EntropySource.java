/*
 * Implementations receive a byte array through nextBytes and write into it.
 */
package util.crypto.api;

public interface EntropySource {
    void nextBytes(byte[] bytes);
}
