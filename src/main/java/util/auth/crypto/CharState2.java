package util.auth.crypto;

public class CharState2 {

	public static int countA;
	public static int countB;
	public static char charA;
	public static char charB;
	public static final Object lock = new Object();
}
