/*
 * Runs one Blowfish-style block: crypt packs four 16-bit chars into two 32-bit halves and runs
 * sixteen Feistel rounds using f, which reads the shared S-boxes of KeySchedule.instance. It
 * writes the swapped result back into the same chars and also returns it.
 */
package util.crypto2;

import util.auth.crypto.KeySchedule;

public class BlowfishBlock {

    public static int[] crypt(char[] inout, int[] subkeys, boolean encrypt) {
        // Chars are unsigned, so no sign bits spread; e.g. {0x0001, 0x0002} gives 0x00010002.
        int xl = ((int) inout[0] << 16) + inout[1];
        int xr = ((int) inout[2] << 16) + inout[3];
        // Decryption reverses the caller's subkey array in place and restores it below, so nothing
        // else may read that array during the call.
        if (!encrypt)
            reverseArray(subkeys);
        for (int i = 0; i < 16; i++) {
            int next = xl ^ subkeys[i];
            xl = xr ^ f(next);
            xr = next;
        }
        int[] tmp = new int[2];
        xl = xl ^ subkeys[16];
        xr = subkeys[17] ^ xr;
        tmp[0] = xr;
        tmp[1] = xl;
        inout[0] = (char) (xr >>> 16);
        inout[1] = (char) xr;
        inout[2] = (char) (xl >>> 16);
        inout[3] = (char) xl;
        if (!encrypt)
            reverseArray(subkeys);
        return tmp;
    }
    public static void reverseArray(int data[])
    {
        for (int i = 0; i < data.length / 2; i++) {
            int tmp = data[i];
            data[i] = data[data.length - i - 1];
            data[data.length - i - 1] = tmp;
        }
    }
    public static int f(int x)
    {
        KeySchedule g = KeySchedule.instance;
        // Splits x into bytes, top byte first: 0x12345678 gives a=0x12, b=0x34, c=0x56, d=0x78.
        // Sums wrap mod 2^32.
        int a = x >>> 24;
        int b = (x >>> 16) & 0xff;
        int c = (x >>> 8) & 0xff;
        int d = x & 0xff;
        int y = g.sBoxes[0][a] + g.sBoxes[1][b];
        return (y ^ g.sBoxes[2][c]) + g.sBoxes[3][d];
    }
}
