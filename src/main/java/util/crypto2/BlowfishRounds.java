/*
 * Runs the same Feistel block routine with every input passed in. The caller supplies the halves,
 * the round count, the subkeys and the S-boxes, and receives the swapped halves in blk.
 */
package util.crypto2;

public class BlowfishRounds {

    public static void process(int xLeft, int xRight, boolean encrypt, int exitCondition,
               int[] subkeys, int[][] sBoxes, int[] blk) {
        // Decryption reverses the whole subkey array in place and reverses it back afterwards.
        if (!encrypt) {
            reverse(subkeys);
        }
        int leftPart = xLeft;
        int rightPart = xRight;
        for (int idx = 0; idx < exitCondition; idx++) {
            leftPart ^= subkeys[idx];
            final int tmp = leftPart;
            leftPart = rightPart ^ f(leftPart, sBoxes);
            rightPart = tmp;
        }
        // Whitening uses the last two entries, so with 18 subkeys and 16 rounds each entry is used
        // exactly once.
        leftPart ^= subkeys[subkeys.length - 2];
        rightPart ^= subkeys[subkeys.length - 1];
        if (!encrypt) {
            reverse(subkeys);
        }

        blk[0] = rightPart;
        blk[1] = leftPart;
    }

    private static void reverse(int[] subkeys) {
        for (int idx = 0; idx < subkeys.length / 2; idx++) {
            final int tmp = subkeys[idx];
            subkeys[idx] = subkeys[subkeys.length - idx - 1];
            subkeys[subkeys.length - idx - 1] = tmp;
        }
    }

    /**
     * Same byte split as a block routine; the additions wrap mod 2^32.
     */
    private static int f(int in, int[][] sBoxes) {
        final int a = in >>> 24;
        final int b = (in >>> 16) & 0xFF;
        final int c = (in >>> 8) & 0xFF;
        final int d = in & 0xFF;
        final int y = sBoxes[0][a] + sBoxes[1][b];
        return (y ^ sBoxes[2][c]) + sBoxes[3][d];
    }
}
