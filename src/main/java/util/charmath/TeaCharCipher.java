/*
 * Decrypts a two-char block in place over 16 rounds, each updating block[1] and then block[0] from
 * the other half and the keys, with char casts keeping every sum to 16 bits.
 */
package util.charmath;

public final class TeaCharCipher {

    public static void decryptBlock(char[] block, char k0, char k1, char k2, char k3) {
        char sum = 0xE370;
        for (int i = 0; i < 0x10; i++) {
            int y = (char) (block[0] + sum ^ (block[0] << 4) + k2 ^ (block[0] >>> 5) + k3);
            block[1] = (char) (block[1] - y);

            int z = (char) (block[1] + sum ^ (block[1] << 4) + k0 ^ (block[1] >>> 5) + k1);
            block[0] = (char) (block[0] - z);

            sum -= 0x9E37;
        }
    }
}
