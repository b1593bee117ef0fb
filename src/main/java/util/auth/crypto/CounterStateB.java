/*
 * Static counters, a char, a position and a rotation field, with one lock object and no methods.
 */
package util.auth.crypto;

public class CounterStateB {

	public static int countA;
	public static int countB;
	public static int countC;
	public static final Object lock = new Object();
	public static char current;
	public static int position;
	public static int rotation;
}
