/*
 * Two values, TILE and STRETCH, with DEFAULT naming STRETCH.
 */
package util.auth8;

public enum AuthFlags {
    TILE,
    STRETCH;

    public static final AuthFlags DEFAULT = STRETCH;
}
