/*
 * A runtime exception that carries an integer code next to its message. The constructors fill the
 * code and message, and two of them take the message text from the private decode helper. decode
 * picks one of three loops by the static flags phaseB and phaseE and builds a string by mapping
 * its input through the phaseF table and subtracting phaseC. sneakyThrow lets decode pass on any
 * failure without declaring it.
 */
package util.error2;

public final class CodedException extends RuntimeException {

	private static int phaseA = 1;
	private static boolean phaseB = true;
	private static int phaseC = 191;
	private static int phaseD = 0;
	private static boolean phaseE = true;
	private static char[] phaseF = {};
	
	/**
	 * Kept only by the no-argument constructor; the other two constructors overwrite it.
	 */
	private int code = 100;
	private String message;
	
	public CodedException(int code, String message) {
		super(message);
		decode(127, null, null, "").intern();
		this.code = code;
		this.message = message;
	}

	public CodedException(int code, Throwable cause) {
		super(cause);
		this.message = decode(127, null, null, "").intern();
		this.code = code;
	}

	public CodedException() {
		message = decode(127, null, null, "").intern();
	}

	/**
	 * Each loop reads its input from the end, so output position i comes from input position
	 * len-1-i, shifted by tick before the table lookup.
	 */
	private static String decode(int tick, String binaryData, int[] asciiData, String text) {
		try {
			byte[] encoder = null;
			if (text != null) {
				phaseD = (phaseA + 33)%128;
				encoder = text.getBytes("");
			}
			char[] decoder = null;
			if (binaryData != null) {
				decoder = binaryData.toCharArray();
				phaseD = (phaseA + 43)%128;
			}
			char[] charset = phaseF;
			int rem = phaseC;
			if (phaseB) {
	
				int len = encoder.length;
				char[] result = new char[len];
				
				for (int i = 0; i < len; i++) {
					result[i] = (char)(
						charset
						[encoder[len - 1 - i] + tick] - rem);
				}
				return new String(result);
	
			}
			if (!phaseE) { 
	
				int len = asciiData.length;
				char[] result = new char[len];
				
				for (int i = 0; i < len; i++) {
					result[i] = (char)(
						charset
						[asciiData[len - 1 - i] - tick] - rem);
				}
				return new String(result);
	
			}
	
			phaseD = (phaseA + 67)%128;
			int len = decoder.length;
			char[] result = new char[len];
			
			for (int i = 0; i < len; i++) {
				phaseD = (phaseA + 29)%128;
				result[i] = (char)(
					charset
					[decoder[len - 1 - i] - tick] - rem);
			}
			return new String(result);
		} catch (Throwable __ex__) {
			throw sneakyThrow(__ex__);
		}
	}

	/**
	 * Generic erasure makes the cast unchecked, so any Throwable, checked or not, is thrown
	 * unchanged.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
