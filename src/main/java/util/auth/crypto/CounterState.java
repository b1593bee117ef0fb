package util.auth.crypto;

public class CounterState {
	public static int count;
	public static final Object lock = new Object();
}
