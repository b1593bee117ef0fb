/*
 * Gives a result's contents as a byte array through one getter.
 */
package util.keys5;

public interface SealedResult {
    byte[] getData();
}
