/*
 * Static count, counter and index fields with one lock object, shared program-wide.
 */
package util.auth.crypto;

public class CounterState {
	public static int count;
	public static final Object lock = new Object();
	public static int counter;
	public static int index;
}
