package util.cipher2;

public class TeaCipher {

    /**
     * Decrypts a two-char block in place with a 16-round, 16-bit TEA variant.
     *
     * @param v  the block; v[0] and v[1] are replaced
     * @param k0 first key char
     * @param k1 second key char
     * @param k2 third key char
     * @param k3 fourth key char
     */
    public static void process(char[] v, char k0, char k1, char k2, char k3) {
        char DELTA = 0x9E37;
        // sum starts at 16 × DELTA kept to 16 bits: 0x9E37 × 16 = 0x9E370, low half 0xE370. Each
        // round subtracts DELTA, so sum ends at 0.
        char sum = 0xE370, n = 16;
        char z = v[1], y = v[0];
        while (n != 0) {
            // Compound assignment casts back to char, so all arithmetic wraps modulo 65536.
            z -= ((y << 4) + k2) ^ (y + sum) ^ ((y >>> 5) + k3);
            y -= ((z << 4) + k0) ^ (z + sum) ^ ((z >>> 5) + k1);
            sum -= DELTA;
            n--;
            if (n == 0) {
                break;
            }
        }
        v[0] = (char) y;
        v[1] = (char) z;
    }

}
