/*
 * Runs a Feistel-style loop over two 32-bit halves for the given rounds, then mixes in the last
 * two subkeys; with encrypt false the same loop uses the subkeys in reverse order.
 */
package util.auth.crypto;

public class BlockTransform {
	
	public static void transform(int left, int right,
			boolean encrypt, int rounds, int[] subkeys, int[][] sBoxes,
			int[] out) {

		// Reverses the caller's array in place and restores it afterwards, so the array is
		// reordered while the call runs.
		if(!encrypt)
			reverse(subkeys);
		for(int i=0; i<rounds; i++) {
			int t= left ^ subkeys[i];
			left= right ^ round(t, sBoxes);
			right= t;
		}
		int newRight= left ^ subkeys[subkeys.length-2];
		int newLeft = right ^ subkeys[subkeys.length-1];
		if(!encrypt)
			reverse(subkeys);

		out[0]= newLeft;
		out[1]= newRight;
	}

	private static void reverse(int[] a) {
		int tmp;
		for(int i=0; i<a.length/2; i++) {
			tmp= a[i];
			a[i]= a[a.length-i-1];
			a[a.length-i-1]= tmp;
		}
	}

	private static int round(int x, int[][] sBoxes) {
		return ((sBoxes[0][x>>>24] + sBoxes[1][(x>>>16)&0xFF]) ^
				sBoxes[2][(x>>>8)&0xFF]) + sBoxes[3][x&0xFF];
	}
}
