/*
 * Enciphers or deciphers one block of four chars in place, after packing them into two ints. Each
 * of 16 rounds XORs a key word into one half, mixes the result through sboxMix, which reads the
 * four S-box tables of KeySchedule.instance, and swaps the halves. The outputs are XORed with
 * keybuffer[16] and keybuffer[17], written back into sw and returned, so the code reads
 * keybuffer[0] to keybuffer[17] and sw[0] to sw[3].
 */
package util.charmath;

import util.auth.crypto.KeySchedule;

public final class BlockCipher {
    public static int[] processBlock(char[] sw, int[] keybuffer, boolean encrypt) {

        int a = (sw[0] << 16) + sw[1];
        int b = (sw[2] << 16) + sw[3];

        // Decryption runs the same rounds with the key words in reverse order; the second reverse
        // below puts the caller's array back.
        if (!encrypt) {
            reverseInPlace(keybuffer);
        }

        for (int i = 0; i < 16; i++) {
            int c = a ^ keybuffer[i];
            int d = sboxMix(c);
            int e = b ^ d;

            a = e;
            b = c;
        }

        int[] result = new int[2];
        result[0] = b ^ keybuffer[17];
        result[1] = a ^ keybuffer[16];

        int first = result[0];
        int second = result[1];

        sw[0] = (char) (first >>> 16);
        sw[1] = (char) first;
        sw[2] = (char) (second >>> 16);
        sw[3] = (char) second;

        if (!encrypt) {
            reverseInPlace(keybuffer);
        }

        return result;
    }

    public static void reverseInPlace(int[] buffer) {
        for (int i = 0; i < buffer.length / 2; i++) {
            int temp = buffer[i];
            buffer[i] = buffer[buffer.length - i - 1];
            buffer[buffer.length - i - 1] = temp;
        }
    }

    public static int sboxMix(int input) {
        KeySchedule source = KeySchedule.instance;
        int sb1 = source.sBoxes[0][input >>> 24] + source.sBoxes[1][(input >>> 16) & 0xFF];
        int sb2 = sb1 ^ source.sBoxes[2][(input >>> 8) & 0xFF];
        int sb3 = sb2 + source.sBoxes[3][input & 0xFF];
        return sb3;
    }
}
