/*
 * Parses an XML string into a DOM Document with a new JAXP builder on each call, leaving comments
 * out of the tree. A parse failure is turned into an AuthException whose message joins text that
 * AuthInput builds from the static values table with the exception's own text. That text is read
 * through a method whose name decodeName builds from encodedNames. The static initializer fills
 * these tables first, and sneakyThrow passes every throwable out unwrapped.
 */
package util.auth.xml;

import android.graphics.Color;
import android.view.ViewConfiguration;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import util.auth.crypto.CounterStateD;
import util.auth.core.error.AuthException;

public class DomDocumentParser  implements DocumentParser{
	public static byte[] encodedNames = null;
	private static int mixState = 1;
	public static int nameIndex;
	private static int parseState;
	private static int parseSeed;
	private static int mixResult;

	public DomDocumentParser() throws AuthException {
		
	}

	@Override
	public Document parse(String xml) throws AuthException {
		try {
			int unused = 2 % 2;
			Document document;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setIgnoringElementContentWhitespace(true);
				factory.setIgnoringComments(true);
				DocumentBuilder dBuilder;
				dBuilder = factory.newDocumentBuilder();
				InputSource source = new InputSource();
				// The StringReader supplies characters as given, with no byte decoding; a null xml
				// makes its constructor throw NullPointerException, which lands in the catch
				// below.
				source.setCharacterStream(new StringReader(xml));
				document = dBuilder.parse(source);
			} catch (Exception e) {
				try {
					StringBuilder message = new StringBuilder()
							.append(AuthInput(ViewConfiguration.getKeyRepeatDelay() >> 16,
							(android.os.Process.myTid() >> 22) + 21, (char) (Color.rgb(0, 0, 0) + 16777216)).intern());
					String detail;
					try {
						// the exception's text is read through a method whose name is decoded at runtime
						Class exceptionClass = Exception.class;
						// After class initialization nameIndex is 1, so offset, length and seed
						// all reach decodeName as 0.
						byte offset = (byte) (nameIndex - 1);
						byte length = (byte) offset;
						detail = (String) exceptionClass.getMethod(decodeName(offset, length, (byte) length), null).invoke(e, null);
					} catch (Throwable invocationError) {
						// A reflective invoke wraps whatever the target throws, so the cause is
						// rethrown to surface the original failure.
						Throwable cause = invocationError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw invocationError;
					}
					String str = message.append(detail).toString();
					throw new AuthException(1, str);
				} catch (Exception aex) {
					throw aex;
				}
			}

			// state counter; an odd value aborts
			int seed = parseSeed;
			// Equals 2*(seed|0x7b) - (seed^0x7b) through XOR/AND addition; with parseSeed 1 that
			// is 246 - 122 = 124, which is even, so the document is returned.
			int mixed = seed ^ 0x7b;
			int doubled = (seed & 0x7b | mixed) << 1;
			int negated = -mixed;
			int sum = (doubled ^ negated) + ((doubled & negated) << 1);
			parseState = sum % 128;
			if (sum % 2 != 0) {
				throw null;
			}
			return document;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// XOR-decrypts a slice of the keystream
	private static String AuthInput(int j, int k, char c) {
     // CounterStateD.position serves as the loop index, so holding CounterStateD.lock keeps other
     // holders of that lock from moving it mid-loop.
     synchronized (CounterStateD.lock) {
     	char[] c1 = new char[k];
     	CounterStateD.position = 0;
     	while (CounterStateD.position < k) {
     		// The char at position p is values[p + j] XOR p*isSupported XOR c, computed as a long;
     		// the char cast keeps the low 16 bits.
     		c1[CounterStateD.position] = 
     			(char) (values[CounterStateD.position + j] 
     					^ CounterStateD.position * isSupported ^ c);
     		CounterStateD.position++;
     	}
         return new String(c1);
     }
 }
	
	// builds a method name from encodedNames
	private static String decodeName(int n, byte b, int seed) {
		int unused = 2 % 2;
		int state = mixState;
		int next = state + 93;
		mixResult = next % 128;
		byte[] a2;
		decoded: {
			byte[] a1;
			int value;
			int size;
			int step;
			int written;
			int index;
			loop: {
				int first;
				seeded: {
					// The parity of mixState + 93 selects the formulas for size, first byte and
					// start index; in the even branch, b = 0 gives size 8.
					if (next % 2 != 0) {
						a1 = encodedNames;
						size = (4 >>> b) + 118;
						first = 123 - seed;
						value = n * 2 + 73;
						a2 = new byte[size];
						if (a1 != null) {
							break seeded;
						}
					} else {
						a1 = encodedNames;
						size = b * 3 + 8;
						first = seed * 3 + 116;
						value = n * 3 + 4;
						a2 = new byte[size];
						if (a1 != null) {
							break seeded;
						}
					}
					state += 85;
					mixResult = state % 128;
					int parity = state % 2;
					step = size;
					written = 0;
					index = value;
					break loop;
				}
				int start = 0;
				written = start + 1;
				a2[start] = (byte) first;
				if (written == size) {
					break decoded;
				}
				step = a1[value];
				index = value;
				value = first;
			}
			// Each following byte is the previous one plus the current table entry plus 2, reading
			// consecutive entries until size bytes exist.
			while (true) {
				index++;
				value = value + step + 2;
				int slot = written;
				written = slot + 1;
				a2[slot] = (byte) value;
				if (written == size) {
					break;
				}
				step = a1[index];
			}
		}
		// This hibyte constructor maps each byte to a char with high byte 0, giving values 0 to
		// 255.
		return new String(a2, 0);

	}
	static {
		nameIndex = 0;
		initKeystream();
		initEncodedNames();
		parseState = 0;
		parseSeed = 1;
		int next = mixState + 13;
		mixResult = next % 128;
		int parity = next % 2;
	}
	static void initEncodedNames() {
		int unused = 2 % 2;
		int next = mixResult + 75;
		int state = mixState = next % 128;
		int parity = next % 2;
		encodedNames = new byte[]{};
		nameIndex = 1;
		int check = state + 91;
		mixResult = check % 128;
		if (check % 2 != 0) {
			((DomDocumentParser) null).hashCode();
			throw null;
		}
	}
	
	private static char[] values;
	private static long isSupported;
	static void initKeystream() {
		values = new char[]{};
		isSupported = -2466772145912966970L;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
