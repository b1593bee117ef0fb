/*
 * Declares AuthFlow, a public class with no fields or methods.
 */
package util.auth.sdk.api;

public class AuthFlow {
}
