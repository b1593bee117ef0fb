/*
 * Offers an in-place array reversal and a round function that reads its four S-boxes from
 * KeySchedule.instance, which must be set before round is called; the other static fields and
 * locks are plain shared state.
 */
package util.auth.crypto;

public class CipherHelper {

	public static void reverse(int[] array) {
		int tmp;
		for(int i=0; i<array.length/2; i++) {
			tmp= array[i];
			array[i]= array[array.length-i-1];
			array[array.length-i-1]= tmp;
		}
	}

	public static int round(int x) {
		KeySchedule schedule= KeySchedule.instance;
		return ((schedule.sBoxes[0][x>>>24] + schedule.sBoxes[1][(x>>>16)&0xFF]) ^
				schedule.sBoxes[2][(x>>>8)&0xFF]) + schedule.sBoxes[3][x&0xFF];
	}

	public static int countA;
	public static int countB;
	public static int countC;
	public static final Object lock = new Object();
	public static final Object LOCK = new Object();
	public static int blockIndex;
	public static int index;
	public static int left;
	public static int right;
}
