/*
 * Groups mutable static counters, characters and positions with two final lock objects; lock and
 * LOCK are distinct monitors, so holding one does not exclude the other.
 */
package util.auth.crypto;

public class CharState2 {

	public static int countA;
	public static int countB;
	public static char charA;
	public static char charB;
	public static final Object lock = new Object();
	public static final Object LOCK = new Object();
	public static int arrIdx;
	public static int arrLen;
	public static int count;
	public static char current;
	public static int index;
	public static int position;
	public static char previous;
}
