/*
 * Declares Arguments, a public class with no fields or methods.
 */
package util.auth.validation;

public class Arguments {
}
