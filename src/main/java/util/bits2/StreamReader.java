/*
 * Reads bytes from an InputStream in one of two ways: it either drains the whole stream into a new
 * byte array or fills a caller's buffer until the buffer is full or the stream ends. The two
 * public convenience methods pack their arguments into an Object array and call the keyed
 * dispatcher. The dispatcher picks the path and passes any throwable on through rethrow.
 * attributeLong sets the chunk size used by copy, and the other two static ints are counters that
 * every method steps as it runs.
 */
package util.bits2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamReader {

	/**
	 * Chunk size in bytes for copy, set to 4096 in the static initializer.
	 */
	private static int attributeLong;
	private static int setVersionInfo;
	private static int D1CErrorCodeException;

	static {
		D1CErrorCodeException = 1;
		attributeLong = 4096;
		D1CErrorCodeException = 123 % 128;
		if (123 % 2 == 0) {
			throw new ArithmeticException();
		}
	}

	// The key arguments select between reading the whole stream and filling the given buffer.
	public static Object D1CCallback(Object[] args, int first, int second, int third) {
		try {
			int notSecond = ~second;
			int firstOrThird = first | third;
			// The byte-array overload expects this test to be true and the buffer overload expects
			// it to be false, and each caller casts the returned object to the type of the path it
			// expects.
			if (first * -1335 + second * -667 + (~firstOrThird | notSecond) * -668 + (first | ~(third | notSecond)) * 1336 + (firstOrThird | notSecond) * 668 != 1) {
				InputStream input = (InputStream) args[0];
				int zero = 2 % 2;
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				// copy reads to the end of the stream before toByteArray runs, so the array holds
				// every remaining byte, and it is empty for a stream that is already exhausted.
				copy(input, output);
				byte[] bytes = output.toByteArray();
				int counter = D1CErrorCodeException;
				int next = (counter ^ 0x29) + ((counter & 0x29) << 1);
				setVersionInfo = next % 128;
				int parity = next % 2;
				return bytes;
			}
			return readWithBuffer(args);
		} catch (Throwable error) {
			// The original throwable leaves unchanged, so an IOException from the stream reaches
			// callers of the public methods without being wrapped.
			throw rethrow(error);
		}
	}

	/**
	 * Unpacks the stream and buffer, fills the whole buffer from offset 0, and boxes the count as
	 * an Integer for the public onError caller.
	 */
	private static Object readWithBuffer(Object[] args) {
		try {
			InputStream in = (InputStream) args[0];
			byte[] buffer = (byte[]) args[1];
			int zero = 2 % 2;
			int state = StreamReader.setVersionInfo;
			int next = ((state | 0x55) << 1) - (state ^ 0x55);
			D1CErrorCodeException = next % 128;
			int parity = next % 2;
			// The count can be less than buffer.length when the stream ends early, and it is 0 for
			// an empty buffer.
			int read = D1CCallback(in, buffer, 0, buffer.length);
			int step = D1CErrorCodeException + 61;
			setVersionInfo = step % 128;
			if (step % 2 != 0) {
				throw new ArithmeticException();
			}
			return read;
		} catch (Throwable error) {
			throw rethrow(error);
		}
	}

	/**
	 * Copies in attributeLong-sized chunks until read reports the end of the stream, and leaves
	 * the stream open.
	 */
	private static void copy(InputStream in, OutputStream output) throws IOException {
		int zero = 2 % 2;
		int counter = D1CErrorCodeException;
		int next = (counter & 3) + (counter | 3);
		setVersionInfo = next % 128;
		if (next % 2 != 0) {
			byte[] buffer = new byte[StreamReader.attributeLong];
			throw new NullPointerException();
		}
		int bufferSize = StreamReader.attributeLong;
		byte[] buffer = new byte[bufferSize];
		while (true) {
			int bytesRead = in.read(buffer, 0, bufferSize);
			// A read of zero bytes writes nothing and the loop goes round again, so only a
			// negative count ends the copy.
			if (bytesRead < 0) {
				return;
			}
			int step = D1CErrorCodeException + 81;
			setVersionInfo = step % 128;
			int parity = step % 2;
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Reads until length bytes are stored from buffer[offset] onward or the stream ends, and
	 * returns how many bytes were stored.
	 */
	public static int D1CCallback(InputStream in, byte[] buffer, int offset, int length) throws IOException {
		int zero = 2 % 2;
		int step = D1CErrorCodeException + 103;
		setVersionInfo = step % 128;
		int parity = step % 2;
		int total = 0;
		// When length is 0 or negative, the loop never runs and 0 is returned without touching the
		// stream.
		while (total < length) {
			int loopStep = setVersionInfo + 93;
			D1CErrorCodeException = loopStep % 128;
			int loopParity = loopStep % 2;
			int scaledTotal = total * -464;
			int notTotal = ~total;
			int scaledMix = -(-((~offset | notTotal) * -465));
			int totalNotOffset = ~(notTotal ^ offset | notTotal & offset);
			// This reduces to offset + total. For total 3 and offset 0 the terms give -927 + 2790
			// - 1860 = 3, so each read continues right after the bytes already stored.
			int position = offset + ((scaledTotal | scaledMix) << 1) - (scaledTotal ^ scaledMix) + totalNotOffset * 930 - ~((notTotal | offset) * 465) - 1;
			int negTotal = -total;
			int scaledNegTotal = negTotal * -344;
			int scaledLength = length * -344;
			int scaledSum = (scaledNegTotal & scaledLength) + (scaledNegTotal | scaledLength);
			int notNegTotal = ~negTotal;
			int notLength = ~length;
			int negTotalAndLength = ~(notNegTotal ^ notLength | notNegTotal & notLength);
			int invNegTotal = ~negTotal;
			int negTotalNotOffset = ~(invNegTotal ^ offset | invNegTotal & offset);
			int scaledOverlap = -(-((negTotalAndLength & negTotalNotOffset | negTotalAndLength ^ negTotalNotOffset) * 345));
			int notOffset = ~offset;
			int offsetAndNegTotal = ~(notOffset & invNegTotal | invNegTotal ^ notOffset);
			int lengthNotNegTotal = ~(negTotal & notLength | notLength ^ negTotal);
			int notLengthOrNotNegTotal = ~length | notNegTotal;
			// The count argument reduces to length - total, so a read never writes past the
			// requested range.
			int read = in.read(buffer, position,
					(scaledSum ^ scaledOverlap) + ((scaledSum & scaledOverlap) << 1) + (lengthNotNegTotal & offsetAndNegTotal | offsetAndNegTotal ^ lengthNotNegTotal) * 345 + ~(notLengthOrNotNegTotal & offset | notLengthOrNotNegTotal ^ offset) * 345);
			// At the end of the stream the loop stops early, and the partial total is still
			// returned.
			if (read < 0) {
				break;
			}
			int state = setVersionInfo;
			int next = ((state | 0x3f) << 1) - (state ^ 0x3f);
			int counter = next % 128;
			D1CErrorCodeException = counter;
			int nextParity = next % 2;
			int scaledRead = read * -300 - ~-(-(total * 302)) - 1;
			int readOrTotal = read | total;
			int scaledReadMix = -(-(~(readOrTotal & offset | readOrTotal ^ offset) * -301));
			int invTotal = ~total;
			int readNotOffset = ~(~read | offset);
			// This reduces to total + read. For read 5, total 3 and offset 0 the terms give -594 +
			// 2408 - 903 - 903 = 8.
			total = (scaledRead & scaledReadMix) + (scaledRead | scaledReadMix) + (totalNotOffset | ~(~offset | read)) * -301 - ~((invTotal & readNotOffset | invTotal ^ readNotOffset) * 301) - 1;
			int finalStep = (counter & 0x59) + (counter | 0x59);
			setVersionInfo = finalStep % 128;
			int finalParity = finalStep % 2;
		}
		return total;
	}

	/**
	 * Fills the whole buffer from the stream and returns the number of bytes stored, which is
	 * fewer than buffer.length only if the stream ended first. The third key is the current time
	 * cut to an int.
	 */
	public static int onError(InputStream in, byte[] buffer) throws IOException {
		return ((Integer) D1CCallback(new Object[]{in, buffer}, 703378117, -703378116, (int) System.currentTimeMillis()))
				.intValue();
	}

	/**
	 * Returns every remaining byte of the stream as a new array.
	 */
	public static byte[] D1CCallback(InputStream input) throws IOException {
		return (byte[]) D1CCallback(new Object[]{input}, 664044865, -664044865, (int) System.currentTimeMillis());
	}

	/**
	 * Throws the given throwable as it is. The unchecked cast lets checked exceptions leave
	 * methods that do not declare them, and the RuntimeException return type only lets callers
	 * write throw rethrow(error).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
