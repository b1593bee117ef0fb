/*
 * Declares three more shared byte-array constants for this package's classes.
 */
package util.auth9;

interface KeyBytesB {
    public static final byte[] first = {};
    public static final byte[] second = {};
    public static final byte[] third = {};
}
