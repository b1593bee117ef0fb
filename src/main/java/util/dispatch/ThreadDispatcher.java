package util.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.codec9.Registers;

public final class ThreadDispatcher {
	private static int callCounter = 1;
	private static int callMarker;
	private static char keyMask;
	private static char[] keyTable;
	private final ExecutorService instanceExecutor = Executors.newCachedThreadPool();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static ThreadDispatcher instance;
	private static int decodeCounter;
	private static int decodeMarker = 1;
	private static final String decodedName;
	public static final ExecutorService singleExecutor;
	public static final ExecutorService backgroundExecutor;

	static {
		initKeys();
		Object[] parts = new Object[1];
		decode((byte) (21 - TextUtils.lastIndexOf("", '0')), 4 + Long.signum(android.os.Process.getElapsedCpuTime()), "\u0003\u0001\u0001\0\u35e7", parts);
		decodedName = ((String) parts[0]).intern();
		singleExecutor = Executors.newSingleThreadExecutor();
		backgroundExecutor = Executors.newCachedThreadPool();
		int next = callCounter + 61;
		callMarker = next % 128;
		int parity = next % 2;
	}

	public static Object dispatch(Object[] args, int seed, int check, int hash) {
		return postOrRun(args);
	}

	public static synchronized ThreadDispatcher getInstance() {
		int zero = 2 % 2;
		int next = callCounter + 37;
		callMarker = next % 128;
		if (next % 2 == 0) {
			if (instance == null) {
				instance = new ThreadDispatcher();
			}
			ThreadDispatcher current = instance;
			int check = callCounter + 125;
			callMarker = check % 128;
			if (check % 2 == 0) {
				return current;
			}
			try {
				throw new NullPointerException();
			} catch (Throwable e) {
				throw e;
			}
		}
		try {
			throw new ArithmeticException();
		} catch (Throwable e) {
			throw e;
		}
	}

	public final Handler getMainThreadHandler() {
		int zero = 2 % 2;
		int next = callCounter + 23;
		int marker = next % 128;
		callMarker = marker;
		if (next % 2 != 0) {
			throw new NullPointerException();
		}
		Handler handler = mainHandler;
		marker += 97;
		callCounter = marker % 128;
		int parity = marker % 2;
		return handler;
	}

	public final ExecutorService getExecutor() {
		int zero = 2 % 2;
		int next = callCounter + 63;
		callMarker = next % 128;
		if (next % 2 != 0) {
			throw new NullPointerException();
		}
		return instanceExecutor;
	}

	/**
	 * Runs the task directly when already on the main thread, otherwise posts it to the main handler.
	 */
	private static Object postOrRun(Object[] args) {
		ThreadDispatcher dispatcher = (ThreadDispatcher) args[0];
		Runnable runnable = (Runnable) args[1];
		int zero = 2 % 2;
		int next = callMarker + 27;
		callCounter = next % 128;
		if (next % 2 == 0) {
			Looper.getMainLooper().isCurrentThread();
			throw new NullPointerException();
		}
		if (!Looper.getMainLooper().isCurrentThread()) {
			dispatcher.mainHandler.post(runnable);
			int check = callMarker + 63;
			callCounter = check % 128;
			if (check % 2 == 0) {
				throw new NullPointerException();
			}
			return null;
		}
		runnable.run();
		return null;
	}

	public static <T> D1CCallback<T> mainThreadCallback(final D1CCallback<T> callback) {
		int zero = 2 % 2;
		ThreadDispatcher$4 wrapper = new ThreadDispatcher$4(callback);
		int next = callMarker + 125;
		callCounter = next % 128;
		int parity = next % 2;
		return wrapper;
	}

	public static <T> void notifySuccess(D1CCallback<T> callback, T t) {
		int zero = 2 % 2;
		backgroundExecutor.execute(new ThreadDispatcher$3(callback, t));
		int next = callCounter + 65;
		callMarker = next % 128;
		if (next % 2 != 0) {
			throw new ArithmeticException();
		}
	}

	public static <T> void notifyError(D1CCallback<T> callback, D1CException d1CException) {
		int zero = 2 % 2;
		backgroundExecutor.execute(new ThreadDispatcher$1(callback, d1CException));
		int next = callCounter + 71;
		callMarker = next % 128;
		if (next % 2 != 0) {
			throw new NullPointerException();
		}
	}

	private static void decode(byte offset, int length, String encoded, Object[] result) {
		int zero = 2 % 2;
		Object source;
		if (encoded == null) {
			source = encoded;
		} else {
			int next = decodeCounter + 121;
			decodeMarker = next % 128;
			int parity = next % 2;
			source = encoded.toCharArray();
			int after = decodeCounter + 89;
			decodeMarker = after % 128;
			int afterParity = after % 2;
		}
		char[] input = (char[]) source;
		Registers registers = new Registers();
		char[] table = keyTable;
		if (table != null) {
			int next = decodeCounter + 47;
			decodeMarker = next % 128;
			int size;
			char[] unmasked;
			if (next % 2 != 0) {
				size = table.length;
				unmasked = new char[size];
			} else {
				size = table.length;
				unmasked = new char[size];
			}
			for (int index = 0; index < size; index++) {
				unmasked[index] = (char) (table[index] ^ 0xab548e39358f57f6L);
			}
			table = unmasked;
		}
		char divisor = (char) (keyMask ^ 0xab548e39358f57f6L);
		char[] output = new char[length];
		int pairLength;
		if (length % 2 == 0) {
			pairLength = length;
		} else {
			int next = decodeMarker + 73;
			decodeCounter = next % 128;
			int parity = next % 2;
			pairLength = length - 1;
			output[pairLength] = (char) (input[pairLength] - offset);
		}
		if (pairLength > 1) {
			registers.index = 0;
			while (registers.index < pairLength) {
				registers.first = input[registers.index];
				registers.second = input[registers.index + 1];
				if (registers.first != registers.second) {
					registers.firstRow = registers.first / divisor;
					registers.firstColumn = registers.first % divisor;
					registers.secondRow = registers.second / divisor;
					registers.secondColumn = registers.second % divisor;
					if (registers.firstColumn != registers.secondColumn) {
						if (registers.firstRow != registers.secondRow) {
							int firstPosition = registers.firstRow * divisor + registers.secondColumn;
							int secondPosition = registers.secondRow * divisor + registers.firstColumn;
							output[registers.index] = table[firstPosition];
							output[registers.index + 1] = table[secondPosition];
						} else {
							registers.firstColumn = (registers.firstColumn + divisor - 1) % divisor;
							registers.secondColumn = (registers.secondColumn + divisor - 1) % divisor;
							int firstPosition = registers.firstRow * divisor + registers.firstColumn;
							int secondPosition = registers.secondRow * divisor + registers.secondColumn;
							output[registers.index] = table[firstPosition];
							output[registers.index + 1] = table[secondPosition];
						}
					} else {
						registers.firstRow = (registers.firstRow + divisor - 1) % divisor;
						registers.secondRow = (registers.secondRow + divisor - 1) % divisor;
						int firstPosition = registers.firstRow * divisor + registers.firstColumn;
						int secondPosition = registers.secondRow * divisor + registers.secondColumn;
						output[registers.index] = table[firstPosition];
						output[registers.index + 1] = table[secondPosition];
					}
				} else {
					output[registers.index] = (char) (registers.first - offset);
					output[registers.index + 1] = (char) (registers.second - offset);
				}
				registers.index += 2;
			}
		}

		int position = 0;
		while (position < length) {
			int next = decodeMarker + 59;
			decodeCounter = next % 128;
			if (next % 2 == 0) {
				output[position] ^= 0x359a;
				position++;
				continue;
			}
			output[position] ^= 0x41b1;
			position += 37;
		}

		result[0] = new String(output);
	}

	static void initKeys() {
		char[] table = new char[]{'\u623f', '\u6228', '\u6227', '\u625d'};
		keyTable = table;
		keyMask = '\u57f4';
	}

	public final void runOnMainThread(Runnable runnable) {
		dispatch(new Object[]{this, runnable}, 1477737153, -1477737153, System.identityHashCode(this));
	}
}
