/*
 * Holds two shared static int values beside a public lock object.
 */
package util.state;

public final class Sentinels {
    public static final Object LOCK = new Object();
    public static int first = 0;
    public static int second = 0;
}
