package util.crypto3;

/**
 * Feistel processing of a single block held as two 32-bit halves.
 */
public final class BlockRounds {

    /**
     * Encrypts (or decrypts) one block.
     *
     * @param block left half.
     * @param prevBlock right half.
     * @param encrypt encryption mode; otherwise the round keys are applied in reverse order.
     * @param numRounds number of rounds.
     * @param roundKeys round keys.
     * @param tables four S-boxes.
     * @param result result array of dimension 2, receives the output halves.
     */
    public static void processBlock(final int block, final int prevBlock,
                                    final boolean encrypt, final int numRounds,
                                    final int[] roundKeys, final int[][] tables,
                                    final int result[]) {
        int L = block, R = prevBlock;

        if (!encrypt) {
            reverseInts(roundKeys);
        }
        for (int i = 0; i < numRounds; i ++) {
            int t = L ^ roundKeys[i];
            L = R ^ refineRound(t, tables);
            R = t;
        }

        L = L ^ roundKeys[roundKeys.length - 2];
        R = R ^ roundKeys[roundKeys.length - 1];

        if (!encrypt) {
            reverseInts(roundKeys);
        }

        result[0] = R;
        result[1] = L;
    }

    private static void reverseInts(final int[] array) {
        for (int i = 0; i < array.length / 2; i++) {
            int swap = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = swap;
        }
    }

    private static int refineRound(final int half, final int[][] tables ) {
        return ((tables[0][(half >>> 24) & 0xff] + tables[1][(half >>> 16) & 0xff])
                ^ tables[2][(half >>> 8) & 0xff]) + tables[3][half & 0xff];
    }

}
