/*
 * Holds one shared static count beside a public lock object.
 */
package util.state;

public final class Counters {
    public static final Object LOCK = new Object();

    public static int count = 0;
}
