/*
 * Only static state: nine mutable int fields and two final Object instances, lock and valueOf;
 * each field has one copy shared by all code.
 */
package util.auth.crypto;

public class CounterStateE {
	public static int countA;
	public static int countB;
	public static final Object lock = new Object();
	public static int AuthMode;
	public static int AuthResultCode;
	public static int index;
	public static int key;
	public static int multiplier;
	public static int position;
	public static int value;
	public static final Object valueOf = new Object();
}
