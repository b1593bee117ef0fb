/*
 * Reorders a char array by a 64-bit mask: up to four chars whose bit i of a equals b go to slots
 * 0-3 in order, and the rest fill from index 4, with any overflow going to the front slots.
 */
package util.crypt.core;

public class BitPermuter {
	
	public static char[] permute(long a, char[] v, int b) {
		int k = 0;
		char[] w = new char[v.length];
		int j = 4;
		for (int i = 0; i < v.length; i++) {
			if ((((a >>> i) & 1) == b && k < 4) || j >= w.length) {
				w[k++] = v[i];
			} else {
				w[j++] = v[i];
			}
		}
		return w;
	}
}
