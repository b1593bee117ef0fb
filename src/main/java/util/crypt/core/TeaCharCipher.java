/*
 * Decrypts two 16-bit values in place with 16 TEA-style rounds, and the char casts truncate all
 * arithmetic to 16 bits.
 */
package util.crypt.core;

public class TeaCharCipher {
    public static void decrypt(char[] v, char key0, char key1, char key2, char key3) {
        char cb1 = v[1];
        char cb0 = v[0];
        char sum = (char) 58224;
        // Each round undoes v[1] first and then v[0], and it lowers sum by a fixed step.
        for (int cb2 = 16; cb2 > 0; cb2--) {
            cb1 = (char) (cb1 - ((cb0 + sum) ^ (((cb0 << 4) + key2) ^ ((cb0 >>> 5) + key3))));
            v[1] = cb1;
            cb0 = (char) (cb0 - ((cb1 + sum) ^ (((cb1 << 4) + key0) ^ ((cb1 >>> 5) + key1))));
            v[0] = cb0;
            sum = (char) (sum - 40503);
        }
    }
}
