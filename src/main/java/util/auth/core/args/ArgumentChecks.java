/*
 * Empty class with no fields or methods.
 */
package util.auth.core.args;

public class ArgumentChecks {
}
