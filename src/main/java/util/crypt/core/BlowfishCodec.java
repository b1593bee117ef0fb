/*
 * Runs a 16-round Feistel pass over one 64-bit block held as four 16-bit chars, using the P-array
 * and the S-boxes held by KeySchedule.instance. The block is rewritten in place and also returned
 * as two ints. Decryption uses the same loop on a reversed P-array.
 */
package util.crypt.core;

import util.auth.crypto.KeySchedule;

public class BlowfishCodec {

    public static int[] cryptBlock(char[] v, int[] pArray, boolean encrypting) {
        // Chars 0-1 form the first 32-bit half and chars 2-3 the second, so each char must hold a
        // 16-bit slice.
        int high = v[0];
        int right = high << 16;
        right += v[1];
        int left = v[2];
        left <<= 16;
        left += v[3];
        if (!encrypting) {
            //解密时反转key内容
            reverseKey(pArray);
        }
        for (int i = 0; i < 16; i++) {
            right ^= pArray[i];
            left ^= fFunction(right);
            int t = right;
            right = left;
            left = t;
        }
        // This undoes the last swap and whitens with P[16] and P[17]; an 18-entry array, once
        // reversed, supplies the original P[1] and P[0] here.
        int last = left ^ pArray[17];
        left = right ^ pArray[16];
        right = last;
        int[] outblock = new int[2];
        outblock[0] = right;
        outblock[1] = left;
        v[0] = (char) (right >>> 16);
        v[1] = (char) (right);
        v[2] = (char) (left >>> 16);
        v[3] = (char) (left);
        if (!encrypting) {
            //恢复key
            reverseKey(pArray);
        }
        return outblock;
    }

    public static void reverseKey(int[] key) {
        for (int j = 0; j < key.length / 2; j++) {
            int tmp = key[j];
            key[j] = key[(key.length - j) - 1];
            key[(key.length - j) - 1] = tmp;
        }
    }

    public static int fFunction(int i) {
        KeySchedule SBox = KeySchedule.instance;
        // The four bytes of i, from high to low, index S-boxes 0-3, and the results combine as
        // ((S0+S1)^S2)+S3 with int wraparound.
        i = ((SBox.sBoxes[0x00][i >>> 24] + SBox.sBoxes[0x01][(i >>> 16) & 0xff]) ^
                SBox.sBoxes[0x02][(i >>> 8) & 0xff]) + SBox.sBoxes[0x03][i & 0xff];
        return i;
    }

}
