/*
 * Holds shared static fields and one lock object, with no methods; all code in one class loader
 * sees one copy.
 */
package util.auth.crypto;

public class CharState {
	public static char charA;
	public static int countA;
	public static final Object lock = new Object();
	public static int arrIdx;
	public static char current;
	public static int index;
	public static int posString;
	public static int position;
	public static char sumString;
	public static char x;
}
