/*
 * Three alignment values, with DEFAULT naming CENTER.
 */
package util.auth8;

public enum Alignment {
    LEFT,
    CENTER,
    RIGHT;

    public static final Alignment DEFAULT = CENTER;
}
