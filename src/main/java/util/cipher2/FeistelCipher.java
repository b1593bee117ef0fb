package util.cipher2;

public class FeistelCipher {

    /**
     * Runs {@code c} Feistel rounds over a two-word block.
     *
     * @param r1 The first word of the block.
     * @param r2 The second word of the block.
     * @param enc Whether this is encrypting or decrypting.
     * @param c The number of rounds.
     * @param key The array of round keys; its last two entries whiten the output.
     * @param box The four S-boxes.
     * @param block Receives the two output words.
     */
    public static void encrypt(
            int r1, int r2, boolean enc, int c, int[] key, int[][] box, int[] block) {
        int e, b, t;

        // key is reversed in place for decryption and restored at the end. Callers must not share
        // one key array across concurrent calls.
        reverse(enc, key);
        // c must equal key.length - 2 for decryption to invert encryption: only then do the round
        // keys and the two whitening entries trade places exactly. Example: 18 keys with 16
        // rounds.
        for (int i = 0; i < c; i++) {
            t = r1 ^ key[i];
            r1 = r2 ^ f(t, box);
            r2 = t;
        }
        b = r1 ^ key[key.length - 2];
        e = r2 ^ key[key.length - 1];
        reverse(enc, key);
        // The output halves are swapped: block[0] comes from r2.
        block[0] = e;
        block[1] = b;
    }

    /**
     * Round function combining the four S-boxes.
     * @param r The input word.
     * @param box The four S-boxes.
     * @return The output word.
     */
    private static int f(int r, int[][] box) {
        // + binds tighter than ^, so this computes ((b0 + b1) ^ b2) + b3.
        return (box[0][(r >>> 24) & 0xFF] + box[1][(r >>> 16) & 0xFF] ^
                box[2][(r >>> 8) & 0xFF]) + box[3][r & 0xFF];
    }

    private static void reverse(boolean enc, int[] key) {
        if (!enc) {
            int tmp;
            for (int i = 0; i < key.length / 2; i++) {
                tmp = key[i];
                key[i] = key[(key.length - i) - 1];
                key[(key.length - i) - 1] = tmp;
            }
        }
    }

}
