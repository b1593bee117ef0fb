package util.auth.crypto;

public class CounterStateD {
	public static int count;
	public static final Object lock = new Object();
}
