/*
 * Builds length-prefixed byte records. encodeLong writes a long as its low-order bytes, most
 * significant first, in as many bytes as sizeOf counts. encodeAll uses it to lay out a list of
 * byte arrays: each array gets a count byte, then its bit length encoded, then its bytes. The
 * encoded value and its byte count follow the last record. The static counters step, cycle, offset
 * and operator are rewritten as the methods run, and their parities choose between branches. mix
 * builds the default bytes once during class initialization.
 */
package util.auth.codec;

import android.view.ViewConfiguration;

import java.util.Iterator;
import java.util.List;

import util.secure.ArgChecks;
import util.auth.crypto.CharState;

/**
 * Has no per-instance state; every field is static and shared by all callers of the three public
 * methods.
 */
public final class ByteEncoder {
    /**
     * counter, sign and result are set only by initKeys and are XORed into every character mix
     * produces.
     */
    private static int counter;
    private static char sign;
    private static long result;
    /**
     * offset, operator, step and cycle are rolling counters; each update stores a sum modulo 128,
     * and the sum's parity picks the next branch.
     */
    private static int offset;
    private static int operator;
    /** Bytes written in place of a null entry. */
    private static final byte[] prefix;
    private static int step;
    private static int cycle;

    static {
        step = 1;
        // initKeys has to run before mix below, since mix XORs result, counter and sign into each
        // character it produces.
        initKeys();
        offset = 0;
        operator = 1;
        // The default bytes are mix's output, interned and converted by ArgChecks.toBytes; the two
        // ViewConfiguration values shifted right by 16 feed mix's adjust and seed arguments.
        prefix = ArgChecks.toBytes(mix(ViewConfiguration.getDoubleTapTimeout() >> 16,
                (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 5715), "",
                "",
                "")
                .intern());
        // One more round of counter updates; with cycle still 0, step becomes 65, offset becomes
        // (1 + 101) % 128 = 102, and cycle becomes (65 + 89) % 128 = 26.
        int cycleSum = cycle + 65;
        int stepNext = step = cycleSum % 128;
        int cycleParity = cycleSum % 2;
        int zero = 2 % 2;
        int opSum = operator + 101;
        offset = opSum % 128;
        int opParity = opSum % 2;
        int stepSum = stepNext + 89;
        cycle = stepSum % 128;
        int stepParity = stepSum % 2;
    }

    /**
     * Writes each entry as a length byte, its encoded bit length and its bytes (a null entry uses
     * the default bytes), then the encoded value followed by the length of that encoding.
     */
    public static byte[] encodeAll(long value, List<byte[]> list) {
        int zero = 2 % 2;
        int stepSum = cycle + 43;
        int stepNext = stepSum % 128;
        step = stepNext;
        int stepParity = stepSum % 2;
        // opSum is operator + 0x55: opRest is the XOR of the two, opCarry their shared bits
        // doubled, and XOR plus carried AND gives the sum; with operator 1 that is 86, which is
        // even.
        int op = operator;
        int opMask = op & 0x55;
        int opRest = (op | 0x55) & ~opMask;
        int opCarry = opMask << 1;
        int opSum = (opRest ^ opCarry) + ((opRest & opCarry) << 1);
        offset = opSum % 128;
        byte[][] lengths;
        Iterator<byte[]> it;
        int total;
        // The parity of opSum picks the starting total, 1 on the odd path and 0 on the even one;
        // both paths allocate one slot per list entry for the encoded bit lengths.
        if (opSum % 2 != 0) {
            stepNext += 37;
            cycle = stepNext % 128;
            int cycleParity = stepNext % 2;
            lengths = new byte[list.size()][];
            it = list.iterator();
            total = 1;
        } else {
            lengths = new byte[list.size()][];
            it = list.iterator();
            int cycleSum = cycle + 55;
            step = cycleSum % 128;
            int cycleParity = cycleSum % 2;
            total = 0;
        }
        // First pass: encodes each entry's bit length into lengths and adds up the bytes its
        // record will take in the output.
        int index = 0;
        while (it.hasNext()) {
            int opLoop = operator;
            // loopSum is operator + 0x2d, written as the XOR plus twice the AND.
            int loopMask = opLoop & 0x2d;
            int loopMerged = opLoop ^ 0x2d | loopMask;
            int loopSum = (loopMask ^ loopMerged) + ((loopMerged & loopMask) << 1);
            offset = loopSum % 128;
            int loopParity = loopSum % 2;
            byte[] next = it.next();
            if (next != null) {
                int cycleSum = step + 81;
                cycle = cycleSum % 128;
                int cycleParity = cycleSum % 2;
                int op2 = operator;
                int opSum2 = ((op2 | 0x3b) << 1) - (op2 ^ 0x3b);
                offset = opSum2 % 128;
                int opParity2 = opSum2 % 2;
                // Stores the entry's bit length encoded, so a 3-byte entry gives 24, stored as the
                // single byte 0x18; 0 - ~n is n + 1, adding the record's leading count byte.
                int encodedPlusOne = 0 - ~(lengths[index] = encodeLong(next.length * 8L)).length;
                int length = next.length;
                // entrySize works out to encodedPlusOne + length: doubled is twice the OR, negated
                // is minus the XOR, and their sum is the plain sum, so {0x18} and 3 bytes give 2 +
                // 3 = 5.
                int both = encodedPlusOne & length;
                int doubled = (encodedPlusOne ^ length | both) << 1;
                int negated = -((length | encodedPlusOne) & ~both);
                int entrySize = -(-(((doubled | negated) << 1) - (negated ^ doubled)));
                // Adds entrySize to total as XOR plus doubled AND.
                int common = total & entrySize;
                int differ = (total | entrySize) & ~common;
                int carry = common << 1;
                total = (differ & carry) + (differ | carry);
                int op3 = operator;
                int opMask3 = op3 & 0x3d;
                int opSum3 = ((op3 ^ 0x3d | opMask3) << 1) - ~-((op3 | 0x3d) & ~opMask3) - 1;
                offset = opSum3 % 128;
                if (opSum3 % 2 != 0) {
                    int stepSum2 = cycle + 93;
                    step = stepSum2 % 128;
                    int stepParity2 = stepSum2 % 2;
                }
            } else {
                // A null entry is sized as if it held the default bytes, the same bytes the second
                // pass copies in its place.
                byte[] fallback = prefix;
                int encodedLength = -(-(lengths[index] = encodeLong(fallback.length * 8L)).length);
                int lowBit = encodedLength & 1;
                // withLengthByte is encodedLength + 1. The next lines add fallbackLength to it,
                // giving the entry's size. grown is total + size + 1, and ~grown + 2 * grown takes
                // that 1 back off.
                int withLengthByte = ((encodedLength | 1) & ~lowBit) + (lowBit << 1);
                int fallbackLength = -(-fallback.length);
                int common = withLengthByte & fallbackLength;
                int merged = fallbackLength ^ withLengthByte | common;
                int grown = total - ~(((common | merged) << 1) - (merged ^ common));
                total = ~grown + (grown << 1);
                int stepSum2 = cycle + 33;
                int stepNext2 = stepSum2 % 128;
                step = stepNext2;
                int stepParity2 = stepSum2 % 2;
                int op2 = operator;
                int opXor = op2 ^ 0x59;
                int opCarry2 = (op2 & 0x59) << 1;
                int opSum2 = ((opXor | opCarry2) << 1) - (opCarry2 ^ opXor);
                offset = opSum2 % 128;
                if (opSum2 % 2 != 0) {
                    stepNext2 += 123;
                } else {
                    stepNext2 += 53;
                }
                cycle = stepNext2 % 128;
                int cycleParity = stepNext2 % 2;
            }
            // Steps index by one: lowered is index plus ~0x3f, that is index - 64, and adding 0x41
            // brings it to index + 1.
            int highBits = index & ~0x3f;
            int indexMerged = index ^ 0xffffffc0 | highBits;
            int lowered = ((highBits | indexMerged) << 1) - (indexMerged ^ highBits);
            int raised = (lowered | 0x41) << 1;
            int loweredNegated = -(lowered ^ 0x41);
            index = ((raised & loweredNegated) << 1) + (raised ^ loweredNegated);
            int opSum4 = offset + 9;
            operator = opSum4 % 128;
            int opParity4 = opSum4 % 2;
        }
        // The value is encoded once the records are sized; its bytes and one trailing count byte
        // are added to total for the buffer size.
        byte[] valueBytes = encodeLong(value);
        int valueLengthPlusOne = 0 - ~-(-valueBytes.length);
        int shared = total & valueLengthPlusOne;
        // The buffer length is total + valueBytes.length + 1; the AND/XOR expression is again a
        // plain sum.
        byte[] out = new byte[((valueLengthPlusOne | total) & ~shared) - ~-(-(shared << 1)) - 1];
        int mode = offset;
        int modeSum = ((mode ^ 0x37 | mode & 0x37) << 1) - (~mode & 0x37 | mode & ~0x37);
        operator = modeSum % 128;
        int modeParity = modeSum % 2;
        int entry = 0;
        int position = 0;
        // Second pass: for each entry, writes the count byte at position, then the encoded bit
        // length, then the entry's bytes, in the order of list.
        while (entry < lengths.length) {
            int cycleSum = step + 99;
            cycle = cycleSum % 128;
            int cycleParity = cycleSum % 2;
            int mode2 = offset;
            int modeMask = mode2 & 0x41;
            int modeSum2 = ((mode2 ^ 0x41 | modeMask) << 1) - ((mode2 | 0x41) & ~modeMask);
            operator = modeSum2 % 128;
            int modeParity2 = modeSum2 % 2;
            // dataStart is position + 1: posLowered is position plus ~0x6f, that is position -
            // 112, and the last step adds 0x72 - 1.
            int posHigh = position & ~0x6f;
            int posDoubled = (position ^ 0xffffff90 | posHigh) << 1;
            int posNegated = -(~posHigh & (position | 0xffffff90));
            int posLowered = (posDoubled ^ posNegated) + ((posDoubled & posNegated) << 1);
            int dataStart = ((posLowered | 0x72) << 1) - (posLowered ^ 0x72) - 1;
            byte[] encoded = lengths[entry];
            out[position] = (byte) encoded.length;
            ArgChecks.copy(encoded, 0, out, dataStart, encoded.length);
            int length = lengths[entry].length;
            int both = dataStart & length;
            // payloadStart is dataStart plus the encoded length's size, so {0x18} written at
            // position 0 puts the entry's bytes at 2.
            int payloadStart = both - ~(length ^ dataStart | both) - 1;
            byte[] payload = list.get(entry);
            // A null entry is written as the default bytes, matching the size counted for it in
            // the first pass.
            if (payload == null) {
                int op2 = operator;
                int opSum2 = (op2 & 0x14) + (op2 | 0x14) - 1;
                int mode3 = opSum2 % 128;
                offset = mode3;
                if (opSum2 % 2 != 0) {
                    payload = prefix;
                    int fault = 63 / 0;
                } else {
                    payload = prefix;
                }
                int modeDoubled = (mode3 ^ 9 | mode3 & 9) << 1;
                int modeNegated = -(~mode3 & 9 | mode3 & ~9);
                int modeSum3 = (modeDoubled & modeNegated) + (modeNegated | modeDoubled);
                operator = modeSum3 % 128;
                if (modeSum3 % 2 != 0) {
                    int cycleSum2 = step + 101;
                    cycle = cycleSum2 % 128;
                    int cycleParity2 = cycleSum2 % 2;
                }
            }
            ArgChecks.copy(payload, 0, out, payloadStart, payload.length);
            int payloadLength = -(-payload.length);
            // position moves past the copied bytes; 3 bytes copied from 2 put the next record at
            // 5, the entrySize worked out above.
            position = ((payloadStart | payloadLength) << 1) - (payloadLength ^ payloadStart);
            // entry + 1, as (entry AND 2) + (entry OR 2) - 1.
            entry = (entry & 2) + (entry | 2) - 1;
            int op3 = operator;
            int opMask3 = op3 & 0x75;
            int opRest3 = (op3 | 0x75) & ~opMask3;
            int opCarry3 = -(-(opMask3 << 1));
            int opSum3 = (opRest3 ^ opCarry3) + ((opRest3 & opCarry3) << 1);
            offset = opSum3 % 128;
            int opParity3 = opSum3 % 2;
        }
        // Appends the value's bytes after the last record, then its byte count at position +
        // valueBytes.length. For example, with value 0x1234 encoded in 2 bytes after a 5-byte
        // record, 0x12 and 0x34 go to 5 and 6, and the count 2 goes to 7.
        ArgChecks.copy(valueBytes, 0, out, position, valueBytes.length);
        int valueLength = -(-valueBytes.length);
        int posXor = position ^ valueLength;
        int posCarry = (valueLength & position | posXor) << 1;
        int posNegated = -posXor;
        out[(posCarry & posNegated) + (posCarry | posNegated)] = (byte) valueBytes.length;
        int opFinal = operator;
        int finalSum = (opFinal & ~0x49 | ~opFinal & 0x49) + ((opFinal & 0x49) << 1);
        offset = finalSum % 128;
        int finalParity = finalSum % 2;
        return out;
    }

    /** Writes the value's low-order bytes, most significant first, in as many bytes as sizeOf reports. */
    public static byte[] encodeLong(long value) {
        int zero = 2 % 2;
        int stepLocal = step;
        int cycleSum = stepLocal + 103;
        cycle = cycleSum % 128;
        int cycleParity = cycleSum % 2;
        int op = operator;
        // opSum is operator + 0x1f, as the XOR plus the doubled AND, fed through the OR-minus-XOR
        // sum.
        int opMask = op & 0x1f;
        int opRest = (op | 0x1f) & ~opMask;
        int opCarry = -(-(opMask << 1));
        int opSum = ((opRest | opCarry) << 1) - (opRest ^ opCarry);
        offset = opSum % 128;
        if (opSum % 2 != 0) {
            stepLocal += 67;
            cycle = stepLocal % 128;
            int parity = stepLocal % 2;
        }
        // size drives the labelled block. Each case writes its top byte and falls into the next
        // smaller case. Size 4 therefore writes bits 31-24, 23-16, 15-8 and 7-0 in that order.
        int size = sizeOf(value);
        byte[] bytes = new byte[size];
        int pos = 0;
        encode: {
            // Any size other than 1 to 4 skips every write and returns the array as allocated, all
            // zeros.
            if (size != 1) {
                if (size != 2) {
                    if (size != 3) {
                        if (size != 4) {
                            break encode;
                        }
                        // sizeOf also reports 4 for values wider than 32 bits, so only their low
                        // four bytes reach the output.
                        bytes[0] = (byte) (int) (value >>> 24);
                        int cycleLocal = cycle;
                        int stepSum = cycleLocal + 17;
                        step = stepSum % 128;
                        if (stepSum % 2 == 0) {
                            offset = 0;
                        } else {
                            int op2 = operator;
                            int opMask2 = op2 & 0x3d;
                            int opSum2 = opMask2 - ~-(-(op2 ^ 0x3d | opMask2)) - 1;
                            offset = opSum2 % 128;
                            if (opSum2 % 2 != 0) {
                                cycleLocal += 7;
                                step = cycleLocal % 128;
                                int parity = cycleLocal % 2;
                            }
                        }
                        // pos counts bytes already written; each case stores at pos and then moves
                        // it on by one.
                        pos = 1;
                    }
                    int nextPos = pos + 1;
                    bytes[pos] = (byte) (int) (value >>> 16);
                    int mode = offset;
                    int modeMask = mode & 0x53;
                    int modeRest = (mode | 0x53) & ~modeMask;
                    int modeCarry = modeMask << 1;
                    int modeSum = (modeRest & modeCarry) + (modeRest | modeCarry);
                    operator = modeSum % 128;
                    if (modeSum % 2 == 0) {
                        int stepSum = step + 45;
                        int cycleNext = cycle = stepSum % 128;
                        int stepParity = stepSum % 2;
                        int stepSum2 = cycleNext + 87;
                        step = stepSum2 % 128;
                        if (stepSum2 % 2 == 0) {
                            int filler = 4 % 4;
                        }
                    }
                    pos = nextPos;
                }
                // nextPos is pos + 1: flipped toggles the low bit and lowCarry adds back twice the
                // bit that was cleared.
                int flipped = pos & ~1 | ~pos & 1;
                int lowCarry = (pos & 1) << 1;
                int nextPos = ((flipped | lowCarry) << 1) - (flipped ^ lowCarry);
                bytes[pos] = (byte) (int) (value >>> 8);
                int stepSum = cycle + 7;
                int stepNext = stepSum % 128;
                step = stepNext;
                int cycleAfter;
                if (stepSum % 2 == 0) {
                    int shiftedOp = operator >> -1;
                    int opDiff = shiftedOp - shiftedOp / 0;
                    offset = opDiff >>> 28668;
                    if (opDiff % 3 != 0) {
                        cycleAfter = stepNext + 51;
                        cycle = cycleAfter % 128;
                        int parity = cycleAfter % 2;
                    }
                } else {
                    int opPlus = operator + 96;
                    int opDiff = ~opPlus + (opPlus << 1);
                    offset = opDiff % 128;
                    if (opDiff % 2 != 0) {
                        cycleAfter = stepNext + 51;
                        cycle = cycleAfter % 128;
                        int parity = cycleAfter % 2;
                    }
                }
                stepNext += 71;
                cycle = stepNext % 128;
                int stepParity = stepNext % 2;
                pos = nextPos;
            }
            // Every size from 1 to 4 ends with the lowest byte; 0x1234 with size 2 gives {0x12,
            // 0x34}.
            bytes[pos] = (byte) (int) value;
            int stepSum = step + 99;
            cycle = stepSum % 128;
            int stepParity = stepSum % 2;
            int mode = offset;
            int modeSum = ((mode | 0x6e) << 1) - (mode ^ 0x6e) - 1;
            operator = modeSum % 128;
            int modeParity = modeSum % 2;
        }
        int opPlus = operator + 82;
        int opDiff = ~opPlus + (opPlus << 1);
        offset = opDiff % 128;
        if (opDiff % 2 != 0) {
            ((ByteEncoder) null).super$hashCode();
            throw null;
        }
        return bytes;
    }

    /** Counts how many low-order bytes the value occupies. */
    public static int sizeOf(long value) {
        int zero = 2 % 2;
        int stepLocal = step;
        int cycleSum = stepLocal + 41;
        int cycleNext = cycleSum % 128;
        cycle = cycleNext;
        int cycleParity = cycleSum % 2;
        int op = operator;
        // opSum is operator + 0x3b, built from the XOR and the doubled AND.
        int opSum = (op & ~0x3b | ~op & 0x3b) - ~((op & 0x3b) << 1) - 1;
        offset = opSum % 128;
        int opParity = opSum % 2;
        int size;
        count: {
            // On the path where stepLocal + 119 is even, a zero value returns size 1 at once.
            if (0L == value) {
                stepLocal += 119;
                int stepNext = stepLocal % 128;
                cycle = stepNext;
                if (stepLocal % 2 == 0) {
                    int opMask = op & 0x11;
                    int opSum2 = opMask + (op ^ 0x11 | opMask);
                    offset = opSum2 % 128;
                    int opParity2 = opSum2 % 2;
                    stepNext += 35;
                    step = stepNext % 128;
                    if (stepNext % 2 == 0) {
                        int flipped = op ^ 0xd;
                        offset = (flipped << flipped) / -1 >>> 26381;
                    } else {
                        int opSum3 = (op & 0x5e) + (op | 0x5e) - 1;
                        offset = opSum3 % 128;
                        int opParity3 = opSum3 % 2;
                    }
                    size = 1;
                    break count;
                }
            } else {
                cycleNext += 31;
                step = cycleNext % 128;
                int parity = cycleNext % 2;
            }
            op += 66;
            int opDiff = ~op + (op << 1);
            offset = opDiff % 128;
            int probe;
            if (opDiff % 2 != 0) {
                probe = 4;
            } else {
                probe = step + 17;
                cycle = probe % 128;
            }
            int probeParity = probe % 2;
            // Counting starts at four bytes; each loop pass finds nothing above bit 23, drops one
            // byte and shifts the value up 8 bits to test the next byte.
            size = 4;
            // ~0xffffffL masks bits 24 to 63, so values of 2^24 or more keep size 4. On the
            // shifting path, 0x1234 becomes 0x123400, then 0x12340000, and stops at size 2.
            while (0L == (~0xffffffL & value)) {
                int opLoop = operator;
                int opLoopSum = ((opLoop | 0x27) << 1) - (opLoop ^ 0x27);
                offset = opLoopSum % 128;
                if (opLoopSum % 2 != 0) {
                    int merged = size | 0x1c;
                    int doubled = merged << 1;
                    int negated = -(~(size & 0x1c) & merged);
                    value <<= 6;
                    size = (doubled ^ negated) + ((negated & doubled) << 1);
                } else {
                    int stepSum = step + 117;
                    cycle = stepSum % 128;
                    int stepParity = stepSum % 2;
                    // size - 1 built from two sums: lowered is size plus ~0x36, that is size - 55,
                    // and the next line adds 0x36 back.
                    int masked = size & ~0x36;
                    int flipped = (size | 0xffffffc9) & ~masked;
                    int carry = masked << 1;
                    int lowered = (flipped ^ carry) + ((flipped & carry) << 1);
                    size = (lowered & ~0x36 | ~lowered & 0x36) - ~-(-((lowered & 0x36) << 1)) - 1;
                    value <<= 8;
                }
                int opDoubled = (opLoop ^ 0x13 | opLoop & 0x13) << 1;
                int opNegated = -(~opLoop & 0x13 | opLoop & ~0x13);
                int opLoopSum2 = (opDoubled & opNegated) + (opNegated | opDoubled);
                offset = opLoopSum2 % 128;
                int opLoopParity = opLoopSum2 % 2;
            }
        }
        // A last counter update from operator + 0x67; the size already found is returned
        // unchanged.
        int opFinal = operator;
        int opMask = opFinal & 0x67;
        int opFinalSum = ((opFinal | 0x67) & ~opMask) + (opMask << 1);
        offset = opFinalSum % 128;
        if (opFinalSum % 2 != 0) {
            int stepSum = cycle + 85;
            step = stepSum % 128;
            int stepParity = stepSum % 2;
        }
        return size;
    }

    /** Decodes the data characters with a rolling state seeded from the key and carry characters. */
    private static String mix(int adjust, char seed, String key, String carry, String data) {
        // Each argument becomes a char array, or stays null when the string is null.
        char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
        char[] carryChars = (char[]) (carry != null ? carry.toCharArray() : carry);
        char[] keyChars = (char[]) (key != null ? key.toCharArray() : key);
        String decoded;
        // CharState.index and CharState.current are static, so the loop holds CharState.lock for
        // its whole run so that no other mix call moves them mid-loop.
        synchronized (CharState.lock) {
            // Cloning leaves the arrays from toCharArray untouched while the state is rewritten.
            // Both arrays are indexed modulo 4, so each needs at least four characters.
            char[] keyState = keyChars.clone();
            char[] carryState = carryChars.clone();
            // The seed is XORed into the first key slot and adjust is added to the third carry
            // slot before the first step.
            keyState[0] = (char) (seed ^ keyState[0]);
            carryState[2] += (char) adjust;
            int length = dataChars.length;
            char[] output = new char[length];
            CharState.index = 0;
            while (CharState.index < length) {
                int carryIndex = (CharState.index + 2) % 4;
                int targetIndex = (CharState.index + 3) % 4;
                // A four-slot multiply-with-carry step. current is (key[i % 4] * 32718 + carry[(i
                // + 2) % 4]) mod 65535. The quotient for slot (i + 3) % 4 becomes its new carry,
                // and current replaces that key slot.
                CharState.current = (char) ((keyState[CharState.index % 4] * 32718 + carryState[carryIndex]) % 65535);
                carryState[targetIndex] = (char) ((keyState[targetIndex] * 32718 + carryState[carryIndex]) / 65535);
                keyState[targetIndex] = CharState.current;
                int position = CharState.index;
                char ch = dataChars[CharState.index];
                // Each output character is the new key slot XORed with the data character and with
                // result, counter and sign, cut to 16 bits by the char cast.
                output[position] = (char) (int) (keyState[targetIndex] ^ ch ^ result ^ counter ^ sign);
                CharState.index++;
            }
            decoded = new String(output);
        }
        return decoded;
    }

    /**
     * Resets the three values mix XORs into its output; the static initializer calls it before
     * building the default bytes.
     */
    static void initKeys() {
        result = 0L;
        counter = 0;
        sign = '\uc1b8';
    }

    /**
     * Returns Object's hashCode for this instance.
     */
    private int super$hashCode() {
        return super.hashCode();
    }
}
