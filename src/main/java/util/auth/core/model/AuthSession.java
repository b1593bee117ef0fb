/*
 * Empty class with no fields or methods.
 */
package util.auth.core.model;

public class AuthSession {
}
