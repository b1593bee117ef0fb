package util.cipher2;

import util.auth.crypto.KeySchedule;

public class BlockCipher {

    /**
     * Runs 16 Feistel rounds over a block of four chars, in place.
     *
     * @param bytes The 4-char block; overwritten with the result.
     * @param key   The 18-entry array of round keys; reversed while decrypting.
     * @param enc   Whether this is encrypting or decrypting.
     * @return The two output words.
     */
    public static int[] process(char[] bytes, int[] key, boolean enc) {
        // Each word packs two 16-bit chars, with the first char in the high half: chars 0x0001 and
        // 0x0002 give 0x00010002.
        int y = (((int) bytes[0]) << 16) + (int) bytes[1];
        int z = (((int) bytes[2]) << 16) + (int) bytes[3];
        // Decryption reverses the key in place and reverses it back at the end. key must hold
        // exactly 18 entries, or the flipped array would not line up with the encryption rounds.
        if (!enc) reverse(key);
        for (int i = 0; i < 16; i++) {
            int t = y ^ key[i];
            y = z ^ sub(t);
            z = t;
        }
        y = key[16] ^ y;
        z = key[17] ^ z;
        // Swapping the halves undoes the swap made by the last round.
        int tmp = z;
        z = y;
        y = tmp;
        if (!enc) reverse(key);
        bytes[0] = (char) (y >>> 16);
        bytes[1] = (char) (y);
        bytes[2] = (char) (z >>> 16);
        bytes[3] = (char) (z);
        return new int[]{y, z};
    }

    public static int sub(int r) {
        KeySchedule s = KeySchedule.instance;
        // + binds tighter than ^, so this computes ((s0 + s1) ^ s2) + s3.
        return (s.sBoxes[0][(r >>> 24) & 0xFF] + s.sBoxes[1][(r >>> 16) & 0xFF]
                ^ s.sBoxes[2][(r >>> 8) & 0xFF]) + s.sBoxes[3][r & 0xFF];
    }

    public static void reverse(int[] key) {
        int tmp;
        for (int i = 0; i < key.length / 2; i++) {
            tmp = key[i];
            key[i] = key[(key.length - i) - 1];
            key[(key.length - i) - 1] = tmp;
        }
    }

}
