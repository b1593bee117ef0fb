/*
 * Declares KeyedResult, a public class with no fields or methods.
 */
package util.auth.model;

public class KeyedResult {
}
