/*
 * Supplies a key as a byte array through a single getter.
 */
package util.auth.api2;

public interface KeyProvider {
    
    byte[] getKey();
}
