/*
 * Pairs a Completion with a byte array and returns both through the CryptoResult getters. The
 * getters hand back the stored references; the array is not copied, so callers share it. Each
 * getter also rewrites the static seed8_1 twice from seed1_1. Nothing in this class writes
 * seed1_1, so the values stored are the same on every call.
 */
package util.crypto2;

import util.crypto.api.Completion;
import util.crypto.api.CryptoResult;

class CipherHolder implements CryptoResult {
    private final Completion completion;
    private final byte[] data;
    private static int seed1_1 = 1;
    private static int seed8_1;

    CipherHolder(Completion completion, byte[] data) {
        this.completion = completion;
        this.data = data;
    }

    @Override
    public Completion getCompletion() {
        int guard = 2 % 2;
        int num = seed1_1;
        int mask = num & 0xf;
        // This is the bit form of num + 15. Since seed1_1 stays 1, state is 16.
        int state = (~mask & (num | 0xf)) - ~(mask << 1) - 1;
        seed8_1 = state % 128;
        int parity = state % 2;
        Completion completion = this.completion;
        int flipped = num & ~0x6b | ~num & 0x6b;
        int carry = (num & 0x6b) << 1;
        int after = (flipped & carry) + (carry | flipped);
        seed8_1 = after % 128;
        int afterParity = after % 2;
        return completion;
    }

    @Override
    public byte[] getData() {
        int guard = 2 % 2;
        int num = seed1_1;
        int flipped = num & ~0x29 | ~num & 0x29;
        int carry = (num & 0x29) << 1;
        int state = ((flipped | carry) << 1) - (flipped ^ carry);
        seed8_1 = state % 128;
        int parity = state % 2;
        byte[] data = this.data;
        // This adds 81 to num, giving 82. That is even, so the branch below is skipped.
        int flippedAfter = num ^ 0x51;
        int carryAfter = -(-((num & 0x51) << 1));
        int after = (flippedAfter & carryAfter) + (carryAfter | flippedAfter);
        seed8_1 = after % 128;
        if (after % 2 != 0) {
            int trap = 83 / 0;
        }
        return data;
    }
}
