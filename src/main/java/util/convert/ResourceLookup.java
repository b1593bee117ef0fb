/*
 * Maps between integer type ids, name strings, key specs and digest or cipher engine objects
 * through a set of cached KeySpec2 constants built once in the static block. Name strings come
 * from unscramble, which rebuilds text from the cached character table using a layout of offset,
 * length, shift and rotation. Every lookup updates four shared static counters modulo 128, and
 * several branches return or throw depending on their parity. specForTypeId routes through
 * callback into resolveFormat, while valueOf goes the other way using the typeIds map.
 */
package util.convert;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import util.auth11.FocusWrapper;
import util.auth11.KeyConstants;
import util.base.ByteSink;
import util.codec4.KeyParams;
import util.algorithms.KeySpec2;
import util.core.modes.EngineModes;
import util.codec8.IntRotator;
import util.codec9.Round;
import util.core.impl.BasicDigest;
import util.text.BlockEngine;
import util.text.StringDecoder;

/**
 * Stateless apart from the static counters and cached table, so all methods are static and the
 * class is package-private and final.
 */
final class ResourceLookup {
	/**
	 * Kept in 0..127 because every update is taken modulo 128; unscramble writes it alternately
	 * with rotationB.
	 */
	private static int rotationA;

	private static int rotationB = 1;

	/**
	 * Must be set by initCache before any unscramble call, since unscramble reads it and copies a
	 * slice of it.
	 */
	private static char[] cachedChars;

	/**
	 * Shares the modulo 128 stepping with errorCodeState; each public lookup reads one of the two
	 * and writes the other.
	 */
	private static int flowState;

	static final KeySpec2 type5Spec;

	static final KeySpec2 type6Spec;

	static final KeySpec2 primaryNameSpec;

	static final KeySpec2 secondaryNameSpec;

	static final KeySpec2 basicEngineSpec;

	static final KeySpec2 decoderEngineSpec;

	static final KeySpec2 block128Spec;

	static final KeySpec2 block256Spec;

	/**
	 * Maps the params of the type 5 and type 6 constants to their integer ids; only those two keys
	 * are ever put, and valueOf reads it.
	 */
	static final Map typeIds;

	private static int errorCodeState;

	static {
		// Runs before initCache and the spec constants, so errorCodeState is 1 while the rest of
		// the block executes.
		errorCodeState = 1;
		initCache();
		type5Spec = new KeySpec2(KeyConstants.TYPE_5);
		type6Spec = new KeySpec2(KeyConstants.TYPE_6);
		primaryNameSpec = new KeySpec2(EngineModes.PRIMARY_NAME);
		secondaryNameSpec = new KeySpec2(EngineModes.SECONDARY_NAME);
		basicEngineSpec = new KeySpec2(KeyConstants.basicDigestParams);
		decoderEngineSpec = new KeySpec2(KeyConstants.stringDecoderParams);
		block128Spec = new KeySpec2(KeyConstants.blockEngine128Params);
		block256Spec = new KeySpec2(KeyConstants.blockEngine256Params);
		typeIds = new HashMap<>();
		// The Integer cast assumes IntRotator.dispatch returns an Integer for selectors 5 and 6.
		typeIds.put(KeyConstants.TYPE_5,
				(Integer) IntRotator.dispatch(new Object[] { 5 },
						-1440904708, 1440904708, 5));
		typeIds.put(KeyConstants.TYPE_6,
				(Integer) IntRotator.dispatch(new Object[] { 6 },
						-1440904708, 1440904708, 6));
		// flowState is still 0 here, so step is 17 and errorCodeState leaves the block as 17.
		int step = flowState + 17;
		errorCodeState = step % 128;
		int parity = step % 2;
	}

	/**
	 * Ignores the key and selector arguments; only args[0] reaches resolveFormat.
	 */
	public static Object callback(Object[] args, int lowKey, int highKey,
			int selector) throws UnsupportedEncodingException {
		return resolveFormat(args);
	}

	// Rebuilds a string from the scrambled character table and stores it in result[0].
	private static void unscramble(boolean reverse, String mask, int[] layout,
			Object[] result) throws UnsupportedEncodingException {
		int zero = 2 % 2;
		byte[] maskBytes = mask != null ? mask.getBytes("") : null;
		Round round = new Round();
		// The layout array must hold at least four entries: offset, length, shift and rotation, in
		// that order.
		int offset = layout[0];
		int length = layout[1];
		int shift = layout[2];
		int rotation = layout[3];
		char[] table = cachedChars;
		if (table != null) {
			int tableLength = table.length;
			char[] decoded = new char[tableLength];
			int i = 0;
			while (i < tableLength) {
				// Each cached character is XORed with the constant into a fresh array, so
				// cachedChars itself is never changed.
				decoded[i] = (char) (table[i] ^ 0x4af1c6266980fca7L);
				i++;
				int step = rotationB + 97;
				rotationA = step % 128;
				int parity = step % 2;
			}
			table = decoded;
		}
		// Reads length characters starting at offset; offset plus length must not run past the
		// table.
		char[] chars = new char[length];
		System.arraycopy(table, offset, chars, 0, length);
		char[] out;
		if (maskBytes != null) {
			out = new char[length];
			round.position = 0;
			char previous = '\0';
			while (round.position < length) {
				if (maskBytes[round.position] != 1) {
					// Each output character depends on the previous output character, starting
					// from '\0'; for example 'a' (97) after '\0' gives 194.
					out[round.position] = (char) (chars[round.position] * 2 - previous);
				} else {
					int step = rotationA + 93;
					rotationB = step % 128;
					if (step % 2 != 0) {
						out[round.position] = (char) (chars[round.position] * 2 + 1 - previous);
					} else {
						out[round.position] = (char) (chars[round.position] << 4 >>> previous);
					}
				}
				previous = out[round.position];
				round.position++;
			}
		} else {
			out = chars;
		}

		if (rotation > 0) {
			int step = rotationB + 49;
			rotationA = step % 128;
			if (step % 2 == 0) {
				char[] copy = new char[length];
				System.arraycopy(out, 0, copy, 0, length);
				// The even branch rotates left by rotation places: with length 5 and rotation 2,
				// split is 3, so "abcde" becomes "cdeab".
				int split = length - rotation;
				System.arraycopy(copy, 0, out, split, rotation);
				System.arraycopy(copy, rotation, out, 0, split);
			} else {
				char[] copy = new char[length];
				System.arraycopy(out, 1, copy, 0, length);
				System.arraycopy(copy, 0, out, length >> rotation, rotation);
				System.arraycopy(copy, rotation, out, 1, length / rotation);
			}
		}

		// Reversal runs after rotation, so the two steps do not commute; swapping them changes the
		// result.
		if (reverse) {
			int step = rotationA + 1;
			rotationB = step % 128;
			int parity = step % 2;
			char[] reversed = new char[length];
			round.position = 0;
			while (round.position < length) {
				reversed[round.position] = out[length - round.position - 1];
				round.position++;
			}
			out = reversed;
		}

		// Subtracts the layout shift from every character as the final step before the string is
		// built.
		if (shift > 0) {
			round.position = 0;
			while (round.position < length) {
				int step = rotationA + 79;
				rotationB = step % 128;
				int parity = step % 2;
				out[round.position] = (char) (out[round.position] - layout[2]);
				round.position++;
			}
		}

		// Callers read the string back from result[0] and intern it before comparing or appending.
		result[0] = new String(out);
	}

	private static Object resolveFormat(Object[] args)
			throws UnsupportedEncodingException {
		// args[0] must be a Number; its int value picks the spec.
		int typeId = ((Number) args[0]).intValue();
		int zero = 2 % 2;
		int state = errorCodeState;
		// Starting from errorCodeState 17, step is 102, so flowState becomes 102 and the even step
		// does not throw.
		int step = state + 85;
		flowState = step % 128;
		if (step % 2 != 0) {
			throw new NullPointerException();
		}
		// Id 5 returns type5Spec, id 6 returns type6Spec, and any other id raises
		// IllegalArgumentException with the id appended to the unscrambled prefix.
		if (typeId != 5) {
			if (typeId == 6) {
				KeySpec2 type6Spec = ResourceLookup.type6Spec;
				state += 13;
				flowState = state % 128;
				int parity = state % 2;
				return type6Spec;
			}
			StringBuilder builder = new StringBuilder();
			int[] layout = {};
			Object[] result = new Object[1];
			unscramble(false, "", layout, result);
			String message = builder.append(((String) result[0]).intern())
					.append(typeId).toString();
			throw new IllegalArgumentException(message);
		}
		return type5Spec;
	}

	/**
	 * Resets the character table that unscramble reads; the static block calls it before any spec
	 * is built.
	 */
	static void initCache() {
		cachedChars = new char[] {};
	}

	/**
	 * Builds a new engine for each call by matching params against the four KeyConstants parameter
	 * sets in turn, so the first equal set wins.
	 */
	static ByteSink createEngine(KeyParams params)
			throws UnsupportedEncodingException {
		int zero = 2 % 2;
		int step = errorCodeState + 7;
		flowState = step % 128;
		if (step % 2 != 0) {
			params.equals(KeyConstants.basicDigestParams);
			throw new ArithmeticException();
		}
		// basicDigestParams gives a BasicDigest, stringDecoderParams a StringDecoder, and the two
		// block params a BlockEngine sized 128 or 256.
		if (params.equals(KeyConstants.basicDigestParams)) {
			BasicDigest sink = new BasicDigest();
			int next = errorCodeState + 7;
			flowState = next % 128;
			int parity = next % 2;
			return sink;
		}
		if (params.equals(KeyConstants.stringDecoderParams)) {
			return new StringDecoder();
		}
		if (params.equals(KeyConstants.blockEngine128Params)) {
			return new BlockEngine(128);
		}
		if (params.equals(KeyConstants.blockEngine256Params)) {
			return new BlockEngine(256);
		}
		StringBuilder builder = new StringBuilder();
		int[] layout = {};
		Object[] result = new Object[1];
		unscramble(false, "", layout, result);
		String message = builder.append(((String) result[0]).intern())
				.append(params).toString();
		throw new IllegalArgumentException(message);
	}

	/**
	 * Reads the focused spec from the wrapper and returns the name matching its params, comparing
	 * against the primary and secondary name specs.
	 */
	static String nameOf(FocusWrapper wrapper)
			throws UnsupportedEncodingException {
		int zero = 2 % 2;
		int step = flowState + 11;
		errorCodeState = step % 128;
		int parity = step % 2;
		// The returned spec must not be null, since getParams is called on it right away.
		KeySpec2 spec = wrapper.hasFocus();
		if (spec.getParams().equals(primaryNameSpec.getParams())) {
			int[] layout = {};
			Object[] result = new Object[1];
			unscramble(true, "", layout, result);
			String name = ((String) result[0]).intern();
			int next = flowState + 83;
			errorCodeState = next % 128;
			if (next % 2 == 0) {
				throw new NullPointerException();
			}
			return name;
		}
		// Both branches produce an interned string, so callers may compare the result by reference
		// against other interned names.
		if (spec.getParams().equals(secondaryNameSpec.getParams())) {
			int next = flowState + 101;
			errorCodeState = next % 128;
			Object decoded;
			if (next % 2 == 0) {
				int[] layout = {};
				Object[] result = new Object[1];
				unscramble(true, "", layout, result);
				decoded = result[0];
			} else {
				int[] layout = {};
				Object[] result = new Object[1];
				unscramble(false, "", layout, result);
				decoded = result[0];
			}
			return ((String) decoded).intern();
		}
		StringBuilder builder = new StringBuilder();
		int[] layout = {};
		Object[] result = new Object[1];
		unscramble(false, "", layout, result);
		String message = builder.append(((String) result[0]).intern())
				.append(spec.getParams()).toString();
		throw new IllegalArgumentException(message);
	}

	/**
	 * Compares the name against each unscrambled engine name in order and returns the first
	 * matching spec; the order decides which spec wins if two names are equal.
	 */
	static KeySpec2 engineSpecForName(String name)
			throws UnsupportedEncodingException {
		int zero = 2 % 2;
		int[] layout = {};
		Object[] result = new Object[1];
		unscramble(true, "", layout, result);
		if (name.equals(((String) result[0]).intern())) {
			int step = flowState + 77;
			int state = errorCodeState = step % 128;
			int parity = step % 2;
			KeySpec2 basicEngineSpec = ResourceLookup.basicEngineSpec;
			int next = state + 125;
			flowState = next % 128;
			int nextParity = next % 2;
			return basicEngineSpec;
		}
		int[] layout1 = {};
		Object[] result1 = new Object[1];
		unscramble(false, "", layout1, result1);
		if (name.equals(((String) result1[0]).intern())) {
			int step = flowState + 45;
			errorCodeState = step % 128;
			int parity = step % 2;
			return decoderEngineSpec;
		}
		int[] layout2 = {};
		Object[] result2 = new Object[1];
		unscramble(true, "", layout2, result2);
		// A match on this third name returns block128Spec; a non-match falls through to a fourth
		// name for block256Spec, and then to an IllegalArgumentException.
		if (!name.equals(((String) result2[0]).intern())) {
			int[] layout3 = {};
			Object[] result3 = new Object[1];
			unscramble(true, "", layout3, result3);
			if (name.equals(((String) result3[0]).intern())) {
				KeySpec2 block256Spec = ResourceLookup.block256Spec;
				int step = flowState + 93;
				errorCodeState = step % 128;
				int parity = step % 2;
				return block256Spec;
			}
			StringBuilder builder = new StringBuilder();
			int[] layout4 = {};
			Object[] result4 = new Object[1];
			unscramble(false, "", layout4, result4);
			String message = builder.append(((String) result4[0]).intern())
					.append(name).toString();
			throw new IllegalArgumentException(message);
		}
		return block128Spec;
	}

	/**
	 * Resolves a name to primaryNameSpec or secondaryNameSpec, the reverse of nameOf; any other
	 * name raises IllegalArgumentException carrying that name.
	 */
	static KeySpec2 namedSpecForName(String name)
			throws UnsupportedEncodingException {
		int zero = 2 % 2;
		int step = flowState + 49;
		errorCodeState = step % 128;
		int parity = step % 2;
		int[] layout = {};
		Object[] result = new Object[1];
		unscramble(true, "", layout, result);
		if (name.equals(((String) result[0]).intern())) {
			KeySpec2 primaryNameSpec = ResourceLookup.primaryNameSpec;
			int next = flowState + 89;
			errorCodeState = next % 128;
			int nextParity = next % 2;
			return primaryNameSpec;
		}
		int[] layout1 = {};
		Object[] result1 = new Object[1];
		unscramble(false, "", layout1, result1);
		if (name.equals(((String) result1[0]).intern())) {
			int next = flowState + 111;
			errorCodeState = next % 128;
			if (next % 2 == 0) {
				throw new ArithmeticException();
			}
			return secondaryNameSpec;
		}
		StringBuilder builder = new StringBuilder();
		int[] layout2 = {};
		Object[] result2 = new Object[1];
		unscramble(false, "", layout2, result2);
		String message = builder.append(((String) result2[0]).intern())
				.append(name).toString();
		throw new IllegalArgumentException(message);
	}

	/**
	 * Passes the id both inside args and as the selector; only the args copy decides the result.
	 */
	static KeySpec2 specForTypeId(int typeId)
			throws UnsupportedEncodingException {
		return (KeySpec2) callback(new Object[] { typeId }, -1352107790,
				1352107790, typeId);
	}

	/**
	 * Gives the id stored for the spec's params in typeIds, the reverse of specForTypeId for ids 5
	 * and 6.
	 */
	static int valueOf(KeySpec2 spec) {
		int zero = 2 % 2;
		int step = flowState + 5;
		errorCodeState = step % 128;
		int parity = step % 2;
		// Params not put in the static block give a null id, so id.intValue() would then throw.
		Number id = (Integer) typeIds.get(spec.getParams());
		if (parity == 0) {
			throw new ArithmeticException();
		}
		return id.intValue();
	}
}
