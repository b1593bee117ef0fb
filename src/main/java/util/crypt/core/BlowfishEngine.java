/*
 * Applies a Feistel block transform with a caller-chosen round count and caller-supplied S-boxes,
 * writing the two output halves into outptr.
 */
package util.crypt.core;

public class BlowfishEngine {
    //解密时先反转 P 数组，处理完再恢复
    public static void processBlock(int left, int right, boolean encrypting, int rounds, int[] pArray, int[][] sBoxes, int[] outptr) {
        int l = left;
        int r = right;
        if (!encrypting) {
            reverseKey(pArray);
        }
        int round = 0;
        while (round < rounds) {
            l ^= pArray[round];
            r ^= fFunction(l, sBoxes);
            int tmp = l;
            l = r;
            r = tmp;
            round++;
        }
        // The final two P entries whiten the output after the last swap is undone, so pArray needs
        // at least rounds + 2 entries to keep them apart from the round keys.
        int outLeft = l ^ pArray[pArray.length - 2];
        r = r ^ pArray[pArray.length - 1];
        l = outLeft;
        if (!encrypting) {
            reverseKey(pArray);
        }
        outptr[0] = r;
        outptr[1] = l;
    }

    private static void reverseKey(int[] key) {
        for (int i = 0; i < key.length / 2; i++) {
            int tmp = key[i];
            key[i] = key[(key.length - i) - 1];
            key[(key.length - i) - 1] = tmp;
        }
    }

    private static int fFunction(int i, int[][] sBoxes) {
        // Masking with -1 keeps every bit, so the value is the plain wrapped int result of
        // ((S0+S1)^S2)+S3.
        return (((sBoxes[0][i >>> 24] + sBoxes[1][(i >>> 16) & 255]) ^ sBoxes[2][(i >>> 8) & 255]) + sBoxes[3][i & 255]) &
                -1;
    }
}
