/*
 * Pairs the completion of a cipher operation with its output bytes.
 */
package util.crypto.api;

public interface CryptoResult {
    Completion getCompletion();

    byte[] getData();
}
