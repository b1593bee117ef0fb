/*
 * Runs the given number of rounds over two ints, each XORing keys[round] into one half, passing it
 * through four byte-indexed S-box lookups in roundFunction and swapping halves, then XORs the last
 * two keys into the results and stores them swapped in out, with keys reversed for decryption and
 * restored afterward.
 */
package util.charmath;

public final class FeistelRounds {

    public static void processRounds(int left, int right, boolean encrypt, int rounds, int[] keys, int[][] sbox, int[] out) {
        int feedback = left;
        int rot = right;

        if (!encrypt) {
            reverseInPlace(keys);
        }

        for (int round = 0; round < rounds; round++) {
            int next = feedback ^ keys[round];
            feedback = rot ^ roundFunction(next, sbox);
            rot = next;
        }

        // With 18 keys and 16 rounds, the rounds use keys[0] to keys[15] and these lines use
        // keys[16] and keys[17].
        int leftOut = feedback ^ keys[keys.length - 2];
        int rightOut = rot ^ keys[keys.length - 1];

        if (!encrypt) {
            reverseInPlace(keys);
        }

        out[0] = rightOut;
        out[1] = leftOut;
    }

    private static void reverseInPlace(int[] values) {
        for (int i = 0; i < values.length / 2; i++) {
            int temp = values[i];
            values[i] = values[values.length - i - 1];
            values[values.length - i - 1] = temp;
        }
    }

    private static int roundFunction(int value, int[][] sbox) {
        int part1 = sbox[0][value >>> 24] + sbox[1][(value >>> 16) & 0xFF];
        int part2 = part1 ^ sbox[2][(value >>> 8) & 0xFF];
        return part2 + sbox[3][value & 0xFF];
    }
}
