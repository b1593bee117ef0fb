/*
 * Rewrites slot (i+3)%4 of w and v as the remainder and the quotient by 65535 of product-plus-v
 * sums.
 */
package util.crypt.core;

public class WordMixer {
    public static void mix(char[] w, char[] v, int i) {
        char w0 = (char) ((w[(i) % 4] * 32718 + v[(i + 2) % 4]) % 65535);
        int i_3 = ((i + 3) % 4);
        v[i_3] = (char)((w[i_3] * 32718 + v[(i + 2) % 4]) / 65535);
        w[i_3] = w0;
    }
}
