package util.cipher6;

public final class CharBlockCipher {

    public static void decryptBlock(char[] longs, char k1, char k2, char k3, char k4) {
        char sum = 0xE370;

        for (int i = 0; i < 16; i++) {
            // Decrypt the second char
            longs[1] -= ((longs[0] << 4) + k3) ^ (longs[0] + sum)
                    ^ ((longs[0] >>> 5) + k4);
            // Decrypt the first char
            longs[0] -= ((longs[1] << 4) + k1) ^ (longs[1] + sum)
                    ^ ((longs[1] >>> 5) + k2);
            // Pre-calculate the sum for the next pass
            sum -= 0x9e37;
        }

    }

}
