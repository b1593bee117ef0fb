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
}
