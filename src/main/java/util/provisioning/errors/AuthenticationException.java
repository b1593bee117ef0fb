/*
 * Checked exception that adds no fields or constructors to Exception.
 */
package util.provisioning.errors;

public class AuthenticationException extends Exception {
}
