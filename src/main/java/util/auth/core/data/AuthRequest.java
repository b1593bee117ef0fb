/*
 * Empty class, separate from the native-call request class of the same simple name.
 */
package util.auth.core.data;

public class AuthRequest {
}
