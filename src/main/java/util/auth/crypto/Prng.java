/*
 * Keeps a four-word long state and carry. seed packs two ints into the first word and derives the
 * other three with a multiply-xorshift step. next writes a new word and carry at (index+3)%4,
 * using arithmetic modulo 2147483647.
 */
package util.auth.crypto;

public class Prng {

	static void next(long[] state, long[] carry, int index) {
		long a= (state[index%4]*2147483085l) + carry[(index+2)%4];
		long c= a % 2147483647l;
		int x= (index+3) % 4;
		long b= (state[x]*2147483085l) + carry[(index+2)%4];
		carry[x]= b / 2147483647l;
		state[x]= c;
	}
	
	static long[] seed(int s, int k) {
		long[] state= new long[4];
		state[0]= ((s&0xFFFFFFFFl)<<32) | (k&0xFFFFFFFFl);
		for(int i=1; i<4; i++)
			state[i]= mix(state[i-1],i);
		return state;
	}
	
	private static long mix(long value, int index) {
		return step(value, 1812433253l, 30, index);
	}

	private static long step(long value, long multiplier, int shift, int increment) {
		return multiplier*(value ^ (value >> shift)) + increment;
	}
}
