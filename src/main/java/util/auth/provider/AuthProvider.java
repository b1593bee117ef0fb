/*
 * Declares AuthProvider, a public class with no fields or methods.
 */
package util.auth.provider;

public class AuthProvider {
}
