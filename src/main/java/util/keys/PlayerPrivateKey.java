/*
 * Presents a DigitizedCard as a java.security.PrivateKey. getEncoded copies the card's size,
 * dimension, credential, key ring, pane and both index sets into a KeyCodeDecoder and returns the
 * bytes of a SequenceParser built around it. getFormat and the first-indices lookup both go
 * through dispatch, which chooses decodeFormat or loadFirstIndices from arithmetic on its selector
 * arguments. Algorithm and format names are rebuilt at run time from encodedChars by decodeString.
 * equals and hashCode cover the same seven card fields, which keeps equal keys hashing alike.
 */
package util.keys;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.security.PrivateKey;

import util.codec4.Asn1Object;
import util.codec7.KeyRing;
import util.codec9.Flag;
import util.base.ByteSource;
import util.cards.DigitizedCard;
import util.auth11.KeyCodeDecoder;
import util.auth11.KeyConstants;
import util.codec7.PackedIndices;
import util.codec7.Credential;
import util.codec7.CardPane;
import util.wrap.SequenceParser;
import util.algorithms.KeySpec2;

/**
 * Two instances are equal when the wrapped cards have equal fields; the identity of the card
 * object does not matter.
 */
public final class PlayerPrivateKey implements PrivateKey, ByteSource {

	// Counters stepped on every call; their parity picks the branch taken.
	private static int decodeRound;

	private static int decodeStep = 1;

	private static int callCounter = 1;

	private static int callState;

	/**
	 * Holds the source characters for decodeString, which reads them starting at the offset each
	 * caller passes.
	 */
	private static char[] encodedChars = {};

	/**
	 * XORed with a fixed constant and multiplied by the character index, this gives the
	 * position-dependent part of each decoded character.
	 */
	private static long charMask = -5038991461411949447L;

	/**
	 * Set only by the constructor; every getter, getEncoded and hashCode read their values through
	 * it.
	 */
	private DigitizedCard card;

	public PlayerPrivateKey(final DigitizedCard key) {
	    card = key;
	}

	// Picks one of the two accessors from mixed arithmetic on the selector arguments.
	public static Object dispatch(final Object[] args,
			final int first, final int second,
			final int third) {
		int notSecond = ~second;
		int mask = ~(notSecond | third);
		// When this mixed expression equals 1 the call goes to decodeFormat; every other value
		// goes to loadFirstIndices.
		if (first * -244 + second * 246 + (~(~third | notSecond) | ~(notSecond | first)) * -245
				+ mask * -245 + (first | mask) * 245 != 1) {
			return loadFirstIndices(args);
		}
		return decodeFormat(args);
	}

	// Rebuilds a string from encodedChars starting at offset, masked with charMask and the seed.
	private static void decodeString(final int length, final char seed, final int offset, final Object[] results) {
		int zero = 2 % 2;
		Flag cursor = new Flag();
		long[] values = new long[length];
		cursor.index = 0;
		while (cursor.index < length) {
			// Each output character is the stored character XORed with a constant, with index
			// times the mask term, and with seed. At index 0 the index term vanishes, so that
			// character depends only on the stored value and seed. The cast to char keeps 16 bits.
			values[cursor.index] = (char) (int) (encodedChars[cursor.index + offset] ^ 0x1498296762a10cedL)
					^ cursor.index * (0x1498296762a10cedL ^ charMask) ^ seed;
			cursor.index++;
		}
		char[] chars = new char[length];
		cursor.index = 0;
		// The second pass only narrows the long values to chars; the counter steps in it do not
		// affect the output.
		while (cursor.index < length) {
			int next = decodeRound + 61;
			decodeStep = next % 128;
			int parity = next % 2;
			chars[cursor.index] = (char) (int) values[cursor.index];
			cursor.index++;
			int after = decodeRound + 123;
			decodeStep = after % 128;
			int afterParity = after % 2;
		}
		results[0] = new String(chars);
	}

	/**
	 * The two branches differ only in the length, seed and offset they hand to decodeString. The
	 * decoded name is interned before it is returned.
	 */
	private static Object decodeFormat(final Object[] args) {
		PlayerPrivateKey key = (PlayerPrivateKey) args[0];
		int zero = 2 % 2;
		int next = callState + 47;
		callCounter = next % 128;
		Object decoded;
		if (next % 2 == 0) {
			int length = 1 / KeyEvent.keyCodeFromString("");
			char seed = (char) (38278 - (ViewConfiguration.getScrollDefaultDelay() - 117));
			int offset = 42 - (byte) KeyEvent.getModifierMetaStateMask();
			Object[] results = new Object[1];
			decodeString(length, seed, offset, results);
			decoded = results[0];
		} else {
			int length = 6 - KeyEvent.keyCodeFromString("");
			char seed = (char) (38278 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
			int offset = 7 - (byte) KeyEvent.getModifierMetaStateMask();
			Object[] results = new Object[1];
			decodeString(length, seed, offset, results);
			decoded = results[0];
		}
		String format = ((String) decoded).intern();
		int after = callCounter + 63;
		callState = after % 128;
		if (after % 2 != 0) {
			throw new NullPointerException();
		}
		return format;
	}

	private static Object loadFirstIndices(final Object[] args) {
		Object[] target = new Object[1];
		PlayerPrivateKey key = (PlayerPrivateKey) args[0];
		int zero = 2 % 2;
		int next = callState + 65;
		callCounter = next % 128;
		int parity = next % 2;
		// The card is stored in target[0] while the dispatch arguments are evaluated, so the array
		// is already filled when DigitizedCard.dispatch runs.
		PackedIndices indices = (PackedIndices) DigitizedCard.dispatch(target, 1959747253, -1959747253,
				System.identityHashCode(target[0] = key.card));
		int after = callState + 41;
		callCounter = after % 128;
		if (after % 2 == 0) {
			throw new ArithmeticException();
		}
		return indices;
	}

	@Override
	public String getFormat() {
		// Passes the key itself as args[0]; dispatch routes this call to decodeFormat or
		// loadFirstIndices.
		return (String) dispatch(new Object[]{ this }, 2077696666, -2077696665, System.identityHashCode(this));
	}

	@Override
	public byte[] getEncoded() {
		int zero = 2 % 2;
		// The card fields are passed in the order the KeyCodeDecoder constructor takes them;
		// reordering them would change the encoded bytes.
		KeyCodeDecoder encoder = new KeyCodeDecoder(
		        card.getSize(), card.getDimension(),
		        card.getCredential(), card.getKeyRing(), card.getFirstIndices(),
		        card.getSecondIndices(),  card.getCardPane());
            Asn1Object result = null;
            
            // Both IOException paths return null instead of bytes, so callers must be ready for a
            // null encoding.
            try {
                result = new SequenceParser(new KeySpec2(
                        KeyConstants.KEY_ALGORITHM), encoder);
            } catch (IOException e) {
            	return null;
            }
            int state = callState;
            int first = state + 83;
            callCounter = first % 128;
            int firstParity = first % 2;
            int second = state + 95;
            callCounter = second % 128;
            int secondParity = second % 2;
            
            byte[] ainfo = {};
            try {
              ainfo = result.getEncoded();
            } catch (IOException e) {
            	return null;
        }
        int last = callState + 67;
        callCounter = last % 128;
        if (last % 2 == 0) {
        	throw new ArithmeticException();
        }
        
        return ainfo;
	}

	@Override
	public int hashCode() {
		int zero = 2 % 2;
		int next = callState + 59;
		callCounter = next % 128;
		int parity = next % 2;
		// The result is (((((dimension·37 + size)·37 + credential)·37 + ring)·37 +
		// firstIndices)·37 + secondIndices)·37 + pane. For example, dimension 2 and size 3 give
		// (2·37 + 3)·37 = 2849 before the credential term is added.
		int hash = card.getDimension() * 37;
		Object[] sizeArgs = new Object[1];
		hash = ((hash + ((Integer) DigitizedCard.dispatch(sizeArgs, 1048071642, -1048071641,
				System.identityHashCode(sizeArgs[0] = card))).intValue()) * 37 + card.getCredential().hashCode()) * 37;
		Object[] ringArgs = new Object[1];
		hash = (hash + ((KeyRing) DigitizedCard.dispatch(ringArgs, -1802752785, 1802752787,
				System.identityHashCode(ringArgs[0] = card))).hashCode()) * 37;
		Object[] indicesArgs = new Object[1];
		hash = ((hash + ((PackedIndices) DigitizedCard.dispatch(indicesArgs, 1959747253, -1959747253,
				System.identityHashCode(indicesArgs[0] = card))).hashCode()) * 37 + card.getSecondIndices().hashCode())
				* 37 + card.getCardPane().hashCode();
		int after = callCounter + 97;
		callState = after % 128;
		if (after % 2 != 0) {
			throw new NullPointerException();
		}
		return hash;
	}

	@Override
	public boolean equals(final Object other) {
		int zero = 2 % 2;
		int next = callState + 13;
		callCounter = next % 128;
		int parity = next % 2;
		// instanceof is false for null, so a null argument returns false.
		if (!(other instanceof PlayerPrivateKey)) {
			return false;
		}
		PlayerPrivateKey that = (PlayerPrivateKey) other;
		// The two int fields are compared first, and the object fields are compared only when both
		// match.
		if (getSize() == that.getSize()
				&& getDimension() == that.getDimension()) {
			int check = callCounter + 19;
			callState = check % 128;
			int checkParity = check % 2;
			if (getCredential().equals(that.getCredential())
					&& getKeyRing().equals(that.getKeyRing())
					&& getCardPane().equals(that.getCardPane())
					&& ((PackedIndices) dispatch(new Object[]{ this }, -1699746923, 1699746923,
							System.identityHashCode(this)))
							.equals((PackedIndices) dispatch(new Object[]{ that }, -1699746923, 1699746923,
									System.identityHashCode(that)))) {
				int last = callState + 25;
				callCounter = last % 128;
				int lastParity = last % 2;
				PackedIndices mine = getSecondIndices();
				PackedIndices theirs = that.getSecondIndices();
				if (lastParity == 0) {
					mine.equals(theirs);
					throw new NullPointerException();
				}
				if (mine.equals(theirs)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private PackedIndices getSecondIndices() {
		int zero = 2 % 2;
		int next = callCounter + 61;
		callState = next % 128;
		int parity = next % 2;
		DigitizedCard card = this.card;
		if (parity != 0) {
			card.getSecondIndices();
			throw new NullPointerException();
		}
		return card.getSecondIndices();
	}
	
	private PackedIndices getFirstIndices() {
		// Uses the same selectors as equals, so this getter and equals read the first indices the
		// same way.
		return (PackedIndices) dispatch(new Object[]{ this }, -1699746923, 1699746923, System.identityHashCode(this));
	}
	
	private CardPane getCardPane() {
		int zero = 2 % 2;
		int next = callState + 15;
		callCounter = next % 128;
		int parity = next % 2;
		CardPane pane = card.getCardPane();
		int after = callState + 13;
		callCounter = after % 128;
		int afterParity = after % 2;
		return pane;
	}
	
	private KeyRing getKeyRing() {
		int zero = 2 % 2;
		int next = callCounter + 41;
		callState = next % 128;
		if (next % 2 != 0) {
			Object[] target = new Object[1];
			KeyRing ring = (KeyRing) DigitizedCard.dispatch(target, -1802752785, 1802752787,
					System.identityHashCode(target[0] = card));
			throw new ArithmeticException();
		}
		Object[] target = new Object[1];
		KeyRing ring = (KeyRing) DigitizedCard.dispatch(target, -1802752785, 1802752787,
				System.identityHashCode(target[0] = card));
		int after = callCounter + 77;
		callState = after % 128;
		int afterParity = after % 2;
		return ring;
	}
	
	private Credential getCredential() {
		int zero = 2 % 2;
		int next = callCounter + 67;
		callState = next % 128;
		int parity = next % 2;
		Credential credential = card.getCredential();
		int after = callCounter + 17;
		callState = after % 128;
		int afterParity = after % 2;
		return credential;
	}
	
	private int getDimension() {
		int zero = 2 % 2;
		int next = callState + 125;
		callCounter = next % 128;
		int parity = next % 2;
		int dimension = card.getDimension();
		int after = callCounter + 103;
		callState = after % 128;
		int afterParity = after % 2;
		return dimension;
	}
	
	/**
	 * The card's size is only reachable through DigitizedCard.dispatch with this selector pair,
	 * and the same pair is used in hashCode.
	 */
	private int getSize() {
		int zero = 2 % 2;
		int next = callCounter + 77;
		callState = next % 128;
		if (next % 2 != 0) {
			Object[] target = new Object[1];
			Integer size = (Integer) DigitizedCard.dispatch(target, 1048071642, -1048071641,
					System.identityHashCode(target[0] = card));
			throw new NullPointerException();
		}
		Object[] target = new Object[1];
		int size = ((Integer) DigitizedCard.dispatch(target, 1048071642, -1048071641,
				System.identityHashCode(target[0] = card))).intValue();
		int after = callState + 93;
		callCounter = after % 128;
		int afterParity = after % 2;
		return size;
	}
	
	@Override
	public String getAlgorithm() {
		int zero = 2 % 2;
		int next = callCounter + 53;
		callState = next % 128;
		Object decoded;
		if (next % 2 != 0) {
			int length = 90 % (ViewConfiguration.getScrollDefaultDelay() + 33);
			char seed = (char) (6144 >> (ViewConfiguration.getJumpTapTimeout() << 7));
			long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
			// With a positive zoom-controls timeout the sign is 1, so the offset is 0 and decoding
			// starts at the head of encodedChars.
			int offset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1;
			Object[] results = new Object[1];
			decodeString(length, seed, offset, results);
			decoded = results[0];
		} else {
			int length = 8 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
			// Any jump-tap timeout below 65536 shifts to 0, which makes the seed 2537; the length
			// on the line above is 8 by the same reasoning.
			char seed = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 2537);
			long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
			int offset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1;
			Object[] results = new Object[1];
			decodeString(length, seed, offset, results);
			decoded = results[0];
		}
		String algorithm = ((String) decoded).intern();
		int after = callCounter + 5;
		callState = after % 128;
		if (after % 2 != 0) {
			throw new ArithmeticException();
		}
		return algorithm;
	}

}
