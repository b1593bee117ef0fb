package util.auth.crypto;

public class CounterStateC {
	public static int countA;
	public static int countB;
	public static final Object lock = new Object();
}
