/*
 * Only static state: six mutable int fields and two final Object instances, lock and
 * AuthResultCode.
 */
package util.auth.crypto;

public class CounterStateC {
	public static int countA;
	public static int countB;
	public static final Object lock = new Object();
	public static int AuthMode;
	public static final Object AuthResultCode = new Object();
	public static int index;
	public static int length;
	public static int valueOf;
}
