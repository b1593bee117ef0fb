/*
 * Its one method takes a byte array and returns nothing, so any output goes into that array.
 */
package util.keys5;

public interface RandomSource {
    void nextBytes(byte[] bytes);
}
