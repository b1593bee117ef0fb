/*
 * Static count, cursor, index and position fields with one lock object.
 */
package util.auth.crypto;

public class LockState {

	public static int count;
	public static final Object lock = new Object();
	public static int cursor;
	public static int index;
	public static int position;
}
