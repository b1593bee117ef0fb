/*
 * Builds the AES substitution tables and round constants once in the static initializer and
 * derives AES-128 key schedules from them. The S-box is generated arithmetically in GF(2^8); from
 * it come the inverse S-box and four rotated tables of InvMixColumns coefficients. expandKey
 * builds the encryption schedule, and decryptionKey passes it to invertKeySchedule, which reverses
 * the round order and runs the middle round keys through those tables. splitIntoBytes stands apart
 * and cuts a word into 2-bit fields.
 */
package util.crypto3;

/**
 * AES tables and key schedules.
 */
public final class AesCore {
    /**
     * AES S-boxes.
     */
    static final byte[] sBox = new byte[256];
    static final byte[] invSBox = new byte[256];
    static final int[] te0 = new int[256];
    static final int[] te1 = new int[256];
    static final int[] te2 = new int[256];
    static final int[] te3 = new int[256];
    static final int rcon[] = new int[10];
    static {
        // Must run first, because the loop reads sBox.
        buildSBox();
        for (int i = 0; i < 256; i++) {
            final int s = sBox[i] & 0xFF;
            invSBox[s] = (byte) i;
            int v = i, v2, v4, v8, v9, vB, vD, vE;
            // Field doubling: shift left, and reduce by 0x11B when bit 8 is set.
            v2 = v <<1; if (v2 >= 256) v2 ^= 0x11B;
            v4 = v2 <<1; if (v4 >= 256) v4 ^= 0x11B;
            v8 = v4 <<1; if (v8 >= 256) v8 ^= 0x11B;
            v9 = v8 ^ v;
            vB = v9 ^ v2;
            vD = v9 ^ v4;
            // v9, vB, vD and vE are v times 9, 11, 13 and 14 in the field.
            vE = v2 ^ v4 ^ v8;
            final int w = ((vE) << 24) | (v9 << 16) | ((vD << 8) | vB);
            // The index is sBox[i], not i, so te0[sBox[x]] holds the InvMixColumns column for x
            // itself.
            te0[s] = w;
            // te1 to te3 are te0 rotated right by 8, 16 and 24 bits, one table per input byte
            // position.
            te1[s] = w >>> 8 | w << 24;
            te2[s] = w >>> 16 | w << 16;
            te3[s] = w << 8 | w >>> 24;
        }
        buildRcon(0x11B);
    };

    static int[] expandKey(byte key[], int numRounds) throws IllegalArgumentException{
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        // Four words for each round plus the initial key, e.g. 44 words for 10 rounds.
        int[] w = new int[(numRounds + 1) << 2];
        int rconpointer = 0;
        int j = 0, N = 4;
        for (int i = 0; i < N; i++) {
            // The first byte is left unmasked because << 24 shifts its sign-extension bits out.
            w[i] = key[j++] << 24 | (key[j++] & 0xFF) << 16
                    | (key[j++] & 0xFF) << 8 | key[j++] & 0xFF;
        }
        for (int i = N; i < w.length; i++) {
            int temp = w[i - 1];
            // On every fourth word, the top byte moves to the bottom, each byte goes through sBox
            // and the next rcon is XORed in; numRounds can be at most 10, since rcon holds ten
            // constants.
            if (0 == (i & 0x03)) {
                temp = (sBox[(temp >>> 16) & 0xFF] << 24)
                        | ((sBox[(temp >>> 8) & 0xFF] & 0xFF) << 16)
                        | ((sBox[temp & 0xFF] & 0xFF) << 8)
                        | (sBox[temp >>> 24] & 0xFF);
                temp ^= rcon[rconpointer++];
            }
            w[i] = w[i - N] ^ temp;
        }
        return w;
    }

    static int[] decryptionKey(byte key[], int numRounds) throws IllegalArgumentException {
        int w[] = invertKeySchedule(key, expandKey(key, numRounds), numRounds);
        return w;
    }

    private static int[] invertKeySchedule(byte key[], int w[], int numRounds
    ) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int[] temp = new int[4 * (numRounds + 1)];
        int start = 4 * numRounds;
        // The last encryption round key becomes the first decryption key unchanged.
        temp[0] = w[start++];
        temp[1] = w[start++];
        temp[2] = w[start++];
        temp[3] = w[start++];

        // start walks backwards through the schedule, reading four words and then stepping back
        // eight.
        start = (numRounds << 2) - 4;
        for (int i = 1; i < numRounds; i++) {
            final int w0 = w[start++];
            final int w1 = w[start++];
            final int w2 = w[start++];
            final int w3 = w[start++];
            // te0[sBox[b]] is the InvMixColumns column for byte b, so XORing four lookups applies
            // InvMixColumns to the round-key word.
            temp[i << 2] = te0[sBox[w0 >>> 24] & 0xFF]
                    ^ te1[sBox[(w0 >>> 16) & 0xFF] & 0xFF]
                    ^ te2[sBox[(w0 >>> 8) & 0xFF] & 0xFF]
                    ^ te3[sBox[w0 & 0xFF] & 0xFF];
            temp[(i << 2) + 1] = te0[sBox[w1 >>> 24] & 0xFF]
                    ^ te1[sBox[(w1 >>> 16) & 0xFF] & 0xFF]
                    ^ te2[sBox[(w1 >>> 8) & 0xFF] & 0xFF]
                    ^ te3[sBox[w1 & 0xFF] & 0xFF];
            temp[(i << 2) + 2] = te0[sBox[w2 >>> 24] & 0xFF]
                    ^ te1[sBox[(w2 >>> 16) & 0xFF] & 0xFF]
                    ^ te2[sBox[(w2 >>> 8) & 0xFF] & 0xFF]
                    ^ te3[sBox[w2 & 0xFF] & 0xFF];
            temp[(i << 2) + 3] = te0[sBox[w3 >>> 24] & 0xFF]
                    ^ te1[sBox[(w3 >>> 16) & 0xFF] & 0xFF]
                    ^ te2[sBox[(w3 >>> 8) & 0xFF] & 0xFF]
                    ^ te3[sBox[w3 & 0xFF] & 0xFF];
            start -= 8;
        }
        // The original first round key goes last, also left unmixed.
        temp[4 * numRounds] = w[0];
        temp[(4 * numRounds) + 1] = w[1];
        temp[(4 * numRounds) + 2] = w[2];
        temp[(4 * numRounds) + 3] = w[3];
        return temp;
    }

    /**
     * Splits word into byte array.
     *
     * @param word word
     * @return word split.
     */
    public static byte[][] splitIntoBytes(int word) {
        byte[][] result = new byte[4][];
        for (int i = 0; i < 4; i++) {
            // result[i] holds the four 2-bit fields of byte i, lowest field first; byte 0xE4 gives
            // {0, 1, 2, 3}.
            int v = word >>> (i << 3);
            byte[] subs = new byte[] {
                    (byte) (v & 0x3), (byte) ((v >> 0x2) & 0x3), (byte) ((v >> 0x4) & 0x3), (byte) ((v >> 0x6) & 0x3)
            };
            result[i] = subs;
        }
        return result;
    }

    /**
     * Builds the S-box.
     */
    private static void buildSBox() {
        byte p = 1, q = 1;
        // loop invariant: p * q == 1 in the Galois field
        do {
            // multiply p by 3
            p = (byte) (p ^ (p << 1) ^ (((p & 0x80) != 0) ? 0x1B : 0));
            // divide q by 3 (equals multiplication by 0xf6)
            q = (byte) (q ^ (q << 1));
            q = (byte) (q ^ (q << 2));
            q = (byte) (q ^ (q << 4));
            q = (byte) (q ^ (((q & 0x80) != 0) ? 0x09 : 0));
            // compute the affine transformation
            sBox[p & 0xFF] = (byte) (q ^ 0x63 ^ rotateByte(q, 1) ^ rotateByte(q, 2)
                    ^ rotateByte(q, 3) ^ rotateByte(q, 4));
        } while ((p & 0xFF) != 1);
        // The loop visits only nonzero p, so entry 0 gets the affine constant directly.
        sBox[0] = 0x63;
    }

    /**
     * Builds rcon table.
     *
     * @param polyValue reduction polynomial.
     */

    private static void buildRcon(int polyValue) {
        int t = 1, i;
        rcon[0] = t << 24;
        for (i = 1; i < 10; i++) {
            t <<= 1;
            if (t >= 256) t ^= polyValue;
            rcon[i] = t << 24;
        }
    }

    private static int rotateByte(byte b, int by) {
        int l = 8 - by, a = b & 0xFF;
        // Rotates left by the given count; bits above bit 7 remain, and the caller's byte cast
        // drops them.
        return ((a >> l) | (a << by));
    }
}
