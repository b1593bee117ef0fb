/*
 * Mixes four-slot char arrays: variance picks the input slot multiplied by 32718, the output slot
 * used as carry, and the target slot rewritten in both arrays.
 */
package util.cipher6;

public final class CharScrambler {
	public static void mixStep(char[] input, char[] output, int variance) {
		int scaled = input[variance % 4] * 32718;
		char carry = output[(variance + 2) % 4];
		char mixed = (char) ((scaled + carry) % 65535);
		int target = (variance + 3) % 4;
		output[target] = (char) ((input[target] * 32718 + carry) / 65535);
		input[target] = mixed;
	}
}
