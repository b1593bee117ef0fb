/*
 * Static count, index and position fields plus two distinct monitors, lock and LOCK.
 */
package util.auth.crypto;

public class CounterStateD {
	public static int count;
	public static final Object lock = new Object();
	public static final Object LOCK = new Object();
	public static int index;
	public static int position;
}
