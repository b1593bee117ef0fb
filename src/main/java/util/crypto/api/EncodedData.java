/*
 * Pairs result bytes with the cipher metadata that describes them.
 */
package util.crypto.api;

public interface EncodedData {
    CipherMetadata getMetadata();

    byte[] getData();
}
