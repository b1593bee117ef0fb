/*
 * Declares AuthAlgorithm, a public class with no fields or methods.
 */
package util.auth.model2;

public class AuthAlgorithm {
}
