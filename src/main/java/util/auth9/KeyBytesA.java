/*
 * Declares three shared byte-array constants for this package's classes.
 */
package util.auth9;

interface KeyBytesA {
    public static final byte[] primary = {};
    public static final byte[] secondary = {};
    public static final byte[] tertiary = {};
}
