package util.crypto2;

public class BlockCipher {
  // 16 rounds of a TEA-style decryption over two 16-bit halves.
  public static void transform(char[] data, char k0, char k1, char k2, char k3) {

    int sum = 0xe370;

    for (int i = 0; i < 16; i++) {
      data[1] -= (data[0] + sum) ^ (data[0] << 4) + k2 ^ (data[0] >>> 5) + k3;
      data[0] -= (data[1] + sum) ^ (data[1] << 4) + k0 ^ (data[1] >>> 5) + k1;
      sum -= 0x9e37;
    }

  }
}
