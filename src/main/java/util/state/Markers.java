/*
 * Holds shared static open and close marker characters and their indexes, beside a public lock
 * object.
 */
package util.state;

public final class Markers {
    public static final Object LOCK = new Object();

    public static char openMark = 0;
    public static int  openIndex = 0;
    public static char closeMark = 0;
    public static int closeIndex = 0;

}
