/*
 * Gives a key's bytes and a Status2 value through getParent.
 */
package util.keys5;

public interface KeyWrapper {
    Status2 getParent();

    byte[] getKeyBytes();
}
