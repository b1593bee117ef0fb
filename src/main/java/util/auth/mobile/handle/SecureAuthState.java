/*
 * Class with no members, so an instance holds no state.
 */
package util.auth.mobile.handle;

public class SecureAuthState {
}
