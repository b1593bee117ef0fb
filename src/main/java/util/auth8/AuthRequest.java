/*
 * Three values, STRICT, MIXED and FREE, with no default given.
 */
package util.auth8;

public enum AuthRequest {
    STRICT,
    MIXED,
    FREE
}
