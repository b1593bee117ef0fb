/*
 * An enum with a single constant, IGNORE.
 */
package util.auth.token;

public enum TokenRootPolicy {
    IGNORE;
}
