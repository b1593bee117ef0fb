/*
 * Holds one mutable static int index and a shared lock object.
 */
package util.auth.runtime.text;

public class DecodeState {
    public static int index;
    public static final Object lock = new Object();
}
