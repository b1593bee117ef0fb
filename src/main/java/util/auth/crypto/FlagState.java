/*
 * Only static state: ten int fields, two char fields and the distinct monitors lock and LOCK;
 * nothing here initialises or guards the fields.
 */
package util.auth.crypto;

public class FlagState {
	public static int valueA;
	public static char charA;
	public static int valueB;
	public static int valueC;
	public static int valueD;
	public static int valueE;
	public static char charB;
	public static final Object lock = new Object();
	public static final Object LOCK = new Object();
	public static int colA;
	public static int colB;
	public static int index;
	public static int rowA;
	public static int rowB;
}
