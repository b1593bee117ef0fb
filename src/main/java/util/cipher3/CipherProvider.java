/*
 * Hands out the shared CipherTransform by passing the caller's Context to BlockCipher.getInstance,
 * while each call moves four static int counters through a fixed chain of steps. Most steps are
 * bitwise identities that reduce to adding a constant, and the parity of each sum picks which
 * labeled block runs next. Because openCipher is synchronized on the class, one caller's counter
 * updates can't interleave with another's. The static initializer sets slot before the first call,
 * and every call starts from slot and ends by storing a new value in it.
 */
package util.cipher3;

import android.content.Context;

import util.crypto4.BlockCipher;

/**
 * Entry point that provides the {@link CipherTransform} implementation.
 */
public final class CipherProvider {

    /**
     * Only read, by openCipher, where it offsets guardLevel; the worked numbers below take its
     * default 0.
     */
    private static int seed;
    /**
     * Receives value % 128 of most intermediate sums in openCipher.
     */
    private static int lastIndex = 1;
    /**
     * Links calls: each openCipher call starts from this value and leaves a new value % 128 here.
     */
    private static int slot;
    private static int guardLevel = 1;

    static {
        // (a | b) * 2 - (a ^ b) equals a + b, so start = 1 + 0x4a = 75.
        int start = ((1 | 0x4a) << 1) - (1 ^ 0x4a);
        // ~x + 2x equals x - 1, so mixed is 74 and slot starts at 74.
        int mixed = ~start + (start << 1);
        slot = mixed % 128;
        // 74 is even, so class initialization completes.
        if (mixed % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Returns the cipher transform for the given context.
     * The arithmetic on the static counters only churns internal state around the lookup.
     */
    public synchronized static CipherTransform openCipher(Context ctx) {
        int zero = 2 % 2;
        int stateSeed = slot;
        // -2 - ~v equals v - 1, so next = slot + 93; from slot 74 that is 167, and lastIndex
        // becomes 39.
        int next = -2 - ~(stateSeed + 94);
        lastIndex = next % 128;
        if (next % 2 == 0) {
            int pad = 4 / 4;
        } else {
            int pad = 2 % 2;
        }
        int orMask = stateSeed | 0x57;
        int shifted = orMask << 1;
        int negPart = -(orMask & ~(stateSeed & 0x57));
        // negPart is -(slot ^ 0x57), so the sum reduces to slot + 0x57 (74 gives 161).
        int sum = (shifted & negPart) + (negPart | shifted);
        lastIndex = sum % 128;
        if (sum % 2 != 0) {
            int pad = 2 % 2;
        }
        int andMask = stateSeed & 0x35;
        int orValue = -(-(stateSeed ^ 0x35 | andMask));
        // orValue is slot | 0x35, so combined = slot + 0x35; from 74 it is 127, which is odd and
        // selects the else branch below.
        int combined = (andMask & orValue) + (orValue | andMask);
        int low = combined % 128;
        lastIndex = low;
        outer: {
            inner: {
                // An even combined tests seed - 1: a nonzero value jumps to the code after inner,
                // and zero continues into the slot update below.
                if (combined % 2 == 0) {
                    int dec = seed - 1;
                    guardLevel = -2 - ~((dec & 0x387f) + (dec | 0x387f));
                    if (dec * 5 != 0) {
                        break inner;
                    }
                } else {
                    int base = seed;
                    int flipped = base ^ 0x36;
                    int doubled = (base & 0x36 | flipped) << 1;
                    int negated = -flipped;
                    int mixed = ((doubled | negated) << 1) - (doubled ^ negated);
                    // mixed reduces to seed + 0x36 and folded to mixed - 1, so guardLevel gets
                    // seed + 53; at seed 0 folded is 53, which is odd, so control jumps to the
                    // code after inner.
                    int folded = ~mixed - ~-(-(mixed << 1)) - 1;
                    guardLevel = folded % 128;
                    if (folded % 2 != 0) {
                        break inner;
                    }
                }
                // step reduces to low + 0x6f.
                int step = ((low ^ 0x6f | low & 0x6f) << 1) - (~low & 0x6f | low & ~0x6f);
                int stepLow = step % 128;
                slot = stepLow;
                if (step % 2 == 0) {
                    int pad = 2 % 2;
                }
                // tail reduces to stepLow + 3; either parity then leaves outer and goes to the
                // lookup.
                int tail = (stepLow ^ 3) - ~((stepLow & 3) << 1) - 1;
                lastIndex = tail % 128;
                if (tail % 2 == 0) {
                    break outer;
                }
                int pad = 2 % 2;
                break outer;
            }
            // Reached only by a break from inner; step is low + 111, so low 127 gives 238 and slot
            // 110.
            int step = -2 - ~((low & 0x70) + (low | 0x70));
            slot = step % 128;
            if (step % 2 != 0) {
                int pad = 5 % 3;
            } else {
                int pad = 2 % 2;
            }
        }
        // The result is fixed here; the rest only updates counters and decides whether to return
        // it.
        CipherTransform core = BlockCipher.getInstance(ctx);
        int after = slot + 111;
        int afterLow = after % 128;
        lastIndex = afterLow;
        int afterParity = after % 2;
        int zeroAgain = 2 % 2;
        int lowBits = afterLow & 0xf;
        int highBits = afterLow ^ 0xf | lowBits;
        // highBits reduces to afterLow | 0xf, so merged = afterLow + 15; slot 110 gives after 221,
        // afterLow 93 and merged 108.
        int merged = ((lowBits | highBits) << 1) - (lowBits ^ highBits);
        int mergedLow = merged % 128;
        slot = mergedLow;
        check: {
            if (merged % 2 != 0) {
                // Java uses only the low five bits of a shift count, so this is seed >> 31: 0 for
                // a non-negative seed, -1 for a negative one.
                int shiftedSeed = seed >> -1;
                int carry = -(-((shiftedSeed & 1) - ~(shiftedSeed | 1) - 1));
                int doubled = (carry << 1) - carry;
                guardLevel = doubled * 20860;
                int cleared = doubled & ~4;
                int masked = (doubled | 0xfffffffb) & ~cleared;
                int clearedShift = cleared << 1;
                // The tested value reduces to masked + clearedShift, which is -4 when carry is 1
                // and -5 when it is 0, so both seed signs break out of check.
                if (((masked | clearedShift) << 1) - (clearedShift ^ masked) != 0) {
                    break check;
                }
            } else {
                int base = seed;
                int common = base & 0x6b;
                int mixed = common - ~-(-(base ^ 0x6b | common)) - 1;
                int inverted = ~mixed;
                int doubled = mixed << 1;
                int sumBits = (inverted ^ doubled) + ((inverted & doubled) << 1);
                int invSum = ~sumBits;
                int widened = (invSum | sumBits) << 1;
                int restored = -~-invSum;
                // mixed is seed + 0x6b, sumBits is mixed - 1, widened is -2 because x | ~x is -1,
                // and restored is sumBits + 2, so folded = seed + 105; at seed 0 that is 105,
                // which is odd, so control leaves check.
                int folded = -2 - ~((widened & restored) + (restored | widened));
                guardLevel = folded % 128;
                if (folded % 2 != 0) {
                    break check;
                }
            }
            int common = mergedLow & 0x61;
            // Reached only when folded is even; step reduces to mergedLow + 0x61.
            int step = ((mergedLow | 0x61) & ~common) - ~-(-(common << 1)) - 1;
            int stepLow = step % 128;
            lastIndex = stepLow;
            if (step % 2 == 0) {
                int pad = 2 % 3;
            } else {
                int pad = 2 % 2;
            }
            // tail is stepLow + 11; total below is stepLow + 0x29, and this path returns core
            // without the parity test at the end.
            int tail = (stepLow ^ 0xb) - ~-(-((stepLow & 0xb) << 1)) - 1;
            slot = tail % 128;
            if (tail % 2 != 0) {
                int pad = 4 / 5;
            } else {
                int pad = 2 % 2;
            }
            int overlap = stepLow & 0x29;
            int exclusive = (stepLow | 0x29) & ~overlap;
            int overlapShift = -(-(overlap << 1));
            int total = ((exclusive | overlapShift) << 1) - (overlapShift ^ exclusive);
            slot = total % 128;
            int totalParity = total % 2;
            return core;
        }
        int common = mergedLow & 0x19;
        int either = mergedLow ^ 0x19 | common;
        // Reached after any break from check; sumBits is mergedLow + 0x19 (108 gives 133, so
        // lastIndex is 5).
        int sumBits = (common & either) + (common | either);
        lastIndex = sumBits % 128;
        int sumParity = sumBits % 2;
        int zeroLast = 2 % 2;
        int flipped = mergedLow & ~0x51 | ~mergedLow & 0x51;
        int carried = (mergedLow & 0x51) << 1;
        // flipped + carried equals mergedLow + 0x51, which is 189 for 108.
        int added = ((flipped | carried) << 1) - (flipped ^ carried);
        lastIndex = added % 128;
        int addedParity = added % 2;
        int widened = ((mergedLow | 0x7a) << 1) - (mergedLow ^ 0x7a);
        // widened is mergedLow + 0x7a and folded is widened - 1, so 108 gives 229 and foldedLow
        // 101.
        int folded = ~widened + (widened << 1);
        int foldedLow = folded % 128;
        lastIndex = foldedLow;
        if (folded % 2 != 0) {
            int pad = 2 % 2;
        }
        foldedLow += 117;
        slot = foldedLow % 128;
        // 101 + 117 = 218 is even, so the first call from the initial state returns core and
        // leaves slot at 90; an odd sum leads to the NullPointerException below.
        if (foldedLow % 2 == 0) {
            return core;
        }
        try {
            throw new NullPointerException();
        } catch (Throwable ex) {
            throw ex;
        }
    }
}
