package util.auth.crypto;

public class CharState {
	public static char charA;
	public static int countA;
	public static final Object lock = new Object();
}
