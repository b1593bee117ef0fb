/*
 * clear takes no action, so calling it leaves all state unchanged.
 */
package util.auth.fingerprint;

public class KeyCleanup {
    public void clear() {
    }
}
