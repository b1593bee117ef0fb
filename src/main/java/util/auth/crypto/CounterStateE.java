package util.auth.crypto;

public class CounterStateE {
	public static int countA;
	public static int countB;
	public static final Object lock = new Object();
}
