/*
 * Builds a table of n rows and a second set of rows from it by elimination, working with the
 * KeyRing and Credential types. initControls fills powerRows: row i starts as a KeyRing with a
 * single 1 at position 2i, and from row n/2 on it is also passed through valueOf(modulus).
 * buildTables then runs a Gauss-Jordan style elimination on rows built from powerRows, repeating
 * every swap, scaling and subtraction on inverseRows. getInverseRows exposes inverseRows. The
 * constructor runs the two steps in that order, since buildTables reads powerRows.
 */
package util.codec7;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import util.codec9.Round;

public final class RouteTable {
	/**
	 * Character table for decodeChars; each entry is XORed with a fixed long before use, which
	 * keeps its low 16 bits.
	 */
	private static char[] cba = new char[]{};
	private static int m = 1986474252;
	/**
	 * Both flags start true, so decodeChars takes its byte-array branch; the other branches read
	 * permutation or key instead.
	 */
	private static boolean bOut = (true ^ false);
	private static boolean bIn  = (true ^ false);
	
	// Decodes an obfuscated string into output[0]; the flags pick the source
	private static void decodeChars(int[] permutation, final String key, int padding, String cipher, Object[] output) throws UnsupportedEncodingException {
		byte[] bs = null;
		if (cipher != null) {
			// ISO-8859-1 maps each char of cipher to a single byte.
			bs = cipher.getBytes("ISO-8859-1");
		}

		char[] ret;
		Round c = new Round();
		char[] ca_ = null;
		if (cba != null) {
			ca_ = new char[cba.length];
			for (int i = 0; i < ca_.length; i++) {
				ca_[i] = cba[i];
				ca_[i] ^= 0x93808fae76673146L;
			}
		}
		int mn = m;
		// XOR with a long narrows back to int, keeping the low 32 bits; mn is then subtracted from
		// every looked-up char.
		mn ^= 0x93808fae76673146L;
		
		if (!bIn) {
			if (!bOut) {
				ret = new char[permutation.length];
				for (c.index = 0; c.index < ret.length; c.index++) {
					ret[c.index] = (char) (ca_[permutation[ret.length - 1 - c.index] - padding] - mn);
				}
				output[0] = new String(ret);
				return;
			}
			ret = new char[key.length()];
			for (c.index = 0; c.index < ret.length; c.index++) {
				ret[c.index] =  (char) (ca_[key.charAt(ret.length - 1 - c.index) - padding] - mn  );
			}
			output[0] = new String(ret);
			return;
		}
		// Walks the bytes in reverse order, offsets each by padding to index the table, and
		// subtracts mn.
		ret = new char[bs.length];
		for (c.index = 0; c.index < ret.length; c.index++) {
			ret[c.index] = (char) (ca_[bs[ret.length - 1 - c.index] + padding] - mn);
		}

		output[0] = new String(ret);
	}

	private KeyRing modulus;
	private Credential field;
	protected KeyRing[] powerRows;
	protected KeyRing[] inverseRows;

	/**
	 * Called on controls and inverseRows with the same indices, so paired rows stay aligned.
	 */
	private static void swap(KeyRing[] a, int i, int j) {
		KeyRing t = a[i];
		a[i] = a[j];
		a[j] = t;
	}

	private void buildTables() throws UnsupportedEncodingException {
		// n comes from the same KeyRing.dispatch call on modulus that initControls uses, so both
		// methods see the same row count.
		int n = ((Integer) KeyRing.dispatch(new Object[]{modulus}, -806929138, 806929139, System.identityHashCode(modulus))).intValue();
		KeyRing[] controls = new KeyRing[n];
		// Elimination works only on the controls array, so the slots of powerRows keep their rows.
		for (int i = n - 1; i >= 0; i--) {
			controls[i] = new KeyRing(powerRows[i]);
		}
		inverseRows = new KeyRing[n];
		
		for (int i = n - 1; i >= 0; i-- ) {
			inverseRows[i] = new KeyRing(field, i);
		}
		
		for (int i = 0; i < n; i++) {
			// Swap in a later row with a nonzero pivot if needed
			if (controls[i].keyAt(i) == 0) {
				boolean foundNonzero = false;
				// Only rows below i are searched, since rows above already hold pivots for earlier
				// columns.
				for (int j = i + 1; j < n; j++) {
					if (controls[j].keyAt(i) != 0) {
						swap(controls, i, j);
						swap(inverseRows, i, j);
						foundNonzero = true;
						break;
					}
				}
				// No row at or below i has a nonzero entry in column i, so elimination stops with
				// an ArithmeticException.
				if (!foundNonzero) {
					Object[] output = new Object[1];
					decodeChars(null, null, TextUtils.getOffsetBefore("", 0) + 127, "", output);
					throw new ArithmeticException(((String) output[0]).intern());
				}
			}
			
			// Scale the row to make the diagonal 1
			int k = controls[i].keyAt(i);
			// field.reduce(k) gives the factor passed to removeKey, and both arrays take that same
			// factor for row i.
			int inverse = field.reduce(k);
			controls[i].removeKey(inverse);
			inverseRows[i].removeKey(inverse);
			
			// Eliminate column i from the other rows
			for (int j = 0; j < n; j++) {
				if (j != i) {
					
					// Rows with a zero in column i are skipped. Every other row absorbs row i's
					// getSubRing(k) result, and the same step is applied in inverseRows.
					k = controls[j].keyAt(i);
					if (k != 0) {
						KeyRing subtr1 = controls[i].getSubRing(k);
						KeyRing subtr2 = inverseRows[i].getSubRing(k);
						controls[j].absorb(subtr1);
						inverseRows[j].absorb(subtr2);
					}
					
				}
			}
		}
	}

	private void initControls() {
		
		int n = ((Integer) KeyRing.dispatch(new Object[]{modulus}, -806929138, 806929139, System.identityHashCode(modulus))).intValue();
		powerRows = new KeyRing[n];
		// Example: row 0 gets [1] and row 1 gets [0, 0, 1]. With n = 5, n >> 1 is 2, so rows 0 and
		// 1 are built directly and rows 2 to 4 go through the second loop.
		for (int i = 0, maxI = n >> 1; i < maxI; i++) {
			int[] index = new int[(i << 1) + 1];
			index[i << 1] = 1;
			powerRows[i] = new KeyRing(field, index);
		}
		
		for (int i = n >> 1; i < n; i++) {
			int[] index = new int[(i << 1) + 1];
			index[i << 1] = 1;
			KeyRing c_ = new KeyRing(field, index);
			// Rows from n/2 upward hold the same single-1 pattern after it passes through
			// valueOf(modulus).
			powerRows[i] = c_.valueOf(modulus); 
		}

	}

	public RouteTable(Credential s, KeyRing msprime) throws UnsupportedEncodingException {
		this.field = s;
		this.modulus = msprime;
		
		initControls();
		buildTables();
	}

	public final KeyRing[] getInverseRows() {
		// Returns the field's own array, so changes made by the caller alter this table.
		return inverseRows;
	}
}
