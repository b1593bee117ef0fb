/*
 * Shared static fields and locks, plus shuffle, which reorders chars by the bits of a long.
 */
package util.auth.crypto;

public class ShuffleState {
	public static int seedA;
	public static int seedB;
	public static final Object lock = new Object();

	public static char[] shuffle(long bits, char[] chars, int bit) {
		char[] s= new char[chars.length];
		int j= 0;
		int k= 4;
		for(int i=0; i<chars.length; i++) {
			// Up to four chars whose bit equals bit go to the front and the rest go from slot 4
			// on; once the back is full, the remainder fills the front. E.g. bits 0b0101 with bit
			// 1 turns "abcdef" into "acefbd".
			if((((bits >>> i) & 1) == bit && j < 4) || k >= s.length) {
				s[j++]= chars[i];
			}
			else {
				s[k++]= chars[i];				
			}
		}
		return s;
	}
	public static final Object LOCK = new Object();
	public static int index;
	public static int offset;
	public static int position;
	public static int previous;
	public static int step;
}
