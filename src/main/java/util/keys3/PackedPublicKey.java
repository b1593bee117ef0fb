/*
 * Holds a public key made of a version number and three short arrays: nodes, levels and tail.
 * getEncoded packs them into an EncodedSignature and passes it to KeyEncryptor.encode, so the
 * bytes come from that class and are null on any failure there. getFormat and getAlgorithm decode
 * fixed int constants with a 16-round Feistel routine keyed by keySchedule. equals and hashCode
 * combine all four fields; getLevels and getTail hand out copies, while getNodes goes through
 * dispatchGet to readNodes, which returns the stored array. The static counters are shared across
 * instances and stepped modulo 128.
 */
package util.keys3;

import android.text.TextUtils;

import java.security.PublicKey;

import util.auth11.EncodedSignature;
import util.auth11.KeyConstants;
import util.cipher5.KeyEncryptor;
import util.codec4.KeyFlags;
import util.codec5.ArrayConverter;
import util.codec8.CodecUtils;
import util.codec9.Substitution;
import util.crypto.reader.KeyReader;
import util.algorithms.KeySpec2;

public final class PackedPublicKey implements PublicKey {

    // Counters stepped around decodeString; their parity drives the guard branches.
    private static int decodeTicks;
    private static int decodeTicksShadow = 1;
    // Counters stepped around the other members.
    private static int callTicks = 1;
    private static int callTicksShadow;
    // Masked round keys used by decodeString (placeholder values).
    private static int[] keySchedule = new int[18];
    private int version;
    private short[][] nodes;
    private short[][] levels;
    private short[] tail;

    /**
     * Ignores the codes and the seed and forwards to readNodes, which expects a PackedPublicKey in
     * args[0].
     */
    public static Object dispatchGet(Object[] args, int code, int codeComplement, int seed) {
        return readNodes(args);
    }

    // Decodes pairs of ints with a 16-round Feistel network and stores the first outputLength chars in out[0].
    private static void decodeString(int[] encoded, int outputLength, Object[] out) {
        int zero = 2 % 2;
        Substitution state = new Substitution();
        char[] block = new char[4];
        char[] output = new char[encoded.length * 2];
        int[] keys = keySchedule;
        // Only the length of this unmasked copy is used afterwards, because the round keys come
        // from the second unmasking below; both branches do the same work.
        if (keys != null) {
            int step = decodeTicks + 123;
            decodeTicksShadow = step % 128;
            int keyCount;
            int[] unmasked;
            if (step % 2 != 0) {
                keyCount = keys.length;
                unmasked = new int[keyCount];
            } else {
                keyCount = keys.length;
                unmasked = new int[keyCount];
            }
            for (int k = 0; k < keyCount; k++) {
                // Each entry is widened to long, XORed with a 64-bit constant and cut back to its
                // low 32 bits; a null schedule skips unmasking.
                unmasked[k] = (int) (keys[k] ^ 0xcb3236c2b2460a4L);
            }
            keys = unmasked;
        }
        int keyCount = keys.length;
        int[] roundKeys = new int[keyCount];
        int[] source = keySchedule;
        if (source != null) {
            int sourceCount = source.length;
            int[] unmasked = new int[sourceCount];
            for (int k = 0; k < sourceCount; k++) {
                int loopStep = decodeTicks + 103;
                decodeTicksShadow = loopStep % 128;
                int loopParity = loopStep % 2;
                unmasked[k] = (int) (source[k] ^ 0xcb3236c2b2460a4L);
            }
            source = unmasked;
        }
        // All 18 unmasked keys are copied into a local array, so whatever shuffleKeys does touches
        // only this copy and never keySchedule itself.
        System.arraycopy(source, 0, roundKeys, 0, keyCount);
        state.index = 0;
        // Each pass consumes two ints and writes four chars, so encoded.length must be even and
        // output holds twice as many chars as there are ints.
        while (state.index < encoded.length) {
            block[0] = (char) (encoded[state.index] >> 16);
            block[1] = (char) encoded[state.index];
            block[2] = (char) (encoded[state.index + 1] >> 16);
            block[3] = (char) encoded[state.index + 1];
            // Each 32-bit half is rebuilt from its two chars; for example, with block[0] = 0x0001
            // and block[1] = 0x0002, left becomes 65538.
            state.left = (block[0] << 16) + block[1];
            state.right = (block[2] << 16) + block[3];
            Substitution.shuffleKeys(roundKeys);
            // Each of the sixteen rounds XORs a round key into left, mixes roundFunction of left
            // into right and swaps the halves; the swap after the loop undoes the last one, and
            // keys 16 and 17 are XORed into the halves, so all 18 entries are used.
            for (int round = 0; round < 16; round++) {
                state.left ^= roundKeys[round];
                state.right = Substitution.roundFunction(state.left) ^ state.right;
                int swap = state.left;
                state.left = state.right;
                state.right = swap;
            }
            int swap = state.left;
            state.left = state.right;
            state.right = swap;
            state.right ^= roundKeys[16];
            state.left ^= roundKeys[17];
            int leftCopy = state.left;
            int rightCopy = state.right;
            block[0] = (char) (state.left >>> 16);
            block[1] = (char) state.left;
            block[2] = (char) (state.right >>> 16);
            block[3] = (char) state.right;
            // shuffleKeys runs on roundKeys before and after each block, and roundKeys carries
            // over from block to block, so the blocks must be processed in order.
            Substitution.shuffleKeys(roundKeys);
            output[state.index * 2] = block[0];
            output[state.index * 2 + 1] = block[1];
            output[state.index * 2 + 2] = block[2];
            output[state.index * 2 + 3] = block[3];
            state.index += 2;
        }
        // outputLength must not exceed encoded.length * 2, or the String constructor throws.
        out[0] = new String(output, 0, outputLength);
    }

    private static Object readNodes(Object[] args) {
        PackedPublicKey key = (PackedPublicKey) args[0];
        int zero = 2 % 2;
        int step = callTicks + 87;
        callTicksShadow = step % 128;
        int parity = step % 2;
        // The stored array is returned as it is, not copied, so callers of getNodes share it with
        // this key.
        short[][] nodes = key.nodes;
        if (parity != 0) {
            throw new ArithmeticException();
        }
        return nodes;
    }

    @Override
    public final byte[] getEncoded() {
        int zero = 2 % 2;
        // Passes the field arrays to EncodedSignature; the result is whatever KeyEncryptor.encode
        // returns, which is null when encoding fails.
        EncodedSignature signature = new EncodedSignature(version, nodes, levels, tail);
        byte[] encoded = KeyEncryptor.encode(new KeySpec2(KeyConstants.algorithmId, KeyFlags.DEFAULT), signature);
        int step = callTicks + 117;
        callTicksShadow = step % 128;
        int parity = step % 2;
        return encoded;
    }

    @Override
    public final String getFormat() {
        int zero = 2 % 2;
        int step = callTicks + 55;
        callTicksShadow = step % 128;
        int parity = step % 2;
        int[] encoded = {1123661547, 2066532081, 1833498512, -1994658515};
        // With an empty needle, TextUtils.indexOf returns the start index 0, so 5 of the 8 chars
        // decoded from the four ints are kept.
        int length = TextUtils.indexOf("", "", 0, 0) + 5;
        Object[] result = new Object[1];
        decodeString(encoded, length, result);
        String value = ((String) result[0]).intern();
        int exitStep = callTicksShadow + 29;
        callTicks = exitStep % 128;
        int exitParity = exitStep % 2;
        return value;
    }

    @Override
    public final String getAlgorithm() {
        int zero = 2 % 2;
        int step = callTicksShadow + 53;
        callTicks = step % 128;
        int parity = step % 2;
        int[] encoded = {2083132430, 488530513, -1783549183, 1816747340};
        Object decoded;
        // With callTicksShadow at 0 the step is 53, which is odd, so the second branch runs and
        // keeps 7 - 0 = 7 of the 8 decoded chars.
        if (parity == 0) {
            int length = TextUtils.indexOf("", "", 0, 1) + 100;
            Object[] result = new Object[1];
            decodeString(encoded, length, result);
            decoded = result[0];
        } else {
            int length = 7 - TextUtils.indexOf("", "", 0, 0);
            Object[] result = new Object[1];
            decodeString(encoded, length, result);
            decoded = result[0];
        }
        return ((String) decoded).intern();
    }

    @Override
    public final int hashCode() {
        int zero = 2 % 2;
        int step = callTicksShadow + 79;
        callTicks = step % 128;
        int parity = step % 2;
        int version = this.version;
        if (parity == 0) {
            version += 22;
            return ((version >>> CodecUtils.shortMatrixHash(nodes)) + 83 << CodecUtils.shortMatrixHash(levels)) - 38
                    - CodecUtils.shortArrayHash(tail);
        }
        // Combines the version and the three array hashes with multiplier 37, the same four fields
        // that equals compares; with callTicksShadow at 0 the step is 79, which is odd, so this
        // branch is taken.
        return ((version * 37 + CodecUtils.shortMatrixHash(nodes)) * 37 + CodecUtils.shortMatrixHash(levels)) * 37
                + CodecUtils.shortArrayHash(tail);
    }

    @Override
    public final boolean equals(Object other) {
        int zero = 2 % 2;
        int ticks = PackedPublicKey.callTicksShadow;
        int step = ticks + 47;
        callTicks = step % 128;
        int parity = step % 2;
        // Null is never equal. The checks short-circuit in order, first version, then nodes,
        // levels and tail, so the array comparisons run only when the versions match.
        if (other != null) {
            ticks += 83;
            callTicks = ticks % 128;
            if (ticks % 2 == 0) {
                throw new ArithmeticException();
            }
            if (other instanceof PackedPublicKey) {
                PackedPublicKey otherKey = (PackedPublicKey) other;
                // The other key's nodes are read through dispatchGet without a copy, while
                // getLevels and getTail copy first; the tail comparison's Boolean comes from
                // ArrayConverter.dispatch with codes that sum to four.
                return version == otherKey.getVersion() && ArrayConverter.deepEquals(nodes,
                        (short[][]) dispatchGet(new Object[]{otherKey}, -601100457, 601100457,
                                System.identityHashCode(otherKey)))
                        && ArrayConverter.deepEquals(levels, otherKey.getLevels())
                        && (Boolean) ArrayConverter.dispatch(new Object[]{tail, otherKey.getTail()}, -2008666401,
                        2008666405, (int) System.currentTimeMillis());
            }
        }
        return false;
    }

    public final short[] getTail() {
        int zero = 2 % 2;
        int step = callTicksShadow + 103;
        callTicks = step % 128;
        int parity = step % 2;
        short[] tail = this.tail;
        if (parity == 0) {
            CodecUtils.copyShorts(tail);
            throw new NullPointerException();
        }
        // Returns a copy, so callers cannot change the stored tail through it.
        return CodecUtils.copyShorts(tail);
    }

    public final short[][] getLevels() {
        int zero = 2 % 2;
        int step = callTicks + 67;
        callTicksShadow = step % 128;
        int parity = step % 2;
        // Copies row by row: the outer array is new and each row goes through copyShorts, so
        // changes at either level of the copy do not reach the stored arrays.
        short[][] copy = new short[this.levels.length][];
        int index = 0;
        while (true) {
            short[][] levels = this.levels;
            if (index == levels.length) {
                return copy;
            }
            int loopStep = callTicks + 43;
            callTicksShadow = loopStep % 128;
            int loopParity = loopStep % 2;
            copy[index] = CodecUtils.copyShorts(levels[index]);
            index++;
        }
    }

    public final short[][] getNodes() {
        return (short[][]) dispatchGet(new Object[]{this}, -601100457, 601100457, System.identityHashCode(this));
    }

    public final int getVersion() {
        int zero = 2 % 2;
        // With callTicks at 1 the step is 124, which is even, so no exception is thrown; callTicks
        // then becomes (124 + 49) % 128 = 45, and because 173 is odd the version is returned.
        int step = callTicks + 123;
        int ticks = step % 128;
        callTicksShadow = ticks;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        int version = this.version;
        ticks += 49;
        callTicks = ticks % 128;
        if (ticks % 2 == 0) {
            throw new NullPointerException();
        }
        return version;
    }

    public PackedPublicKey(KeyReader reader) {
        // Version and nodes come from KeyReader.dispatch under two code pairs and are cast to
        // Integer and short[][]; levels and tail come from the reader's own getters.
        this(((Integer) KeyReader.dispatch(new Object[]{reader}, 1374047395, -1374047395,
                System.identityHashCode(reader))).intValue(),
                (short[][]) KeyReader.dispatch(new Object[]{reader}, -932553103, 932553104,
                System.identityHashCode(reader)), reader.getLevels(), reader.getTail());
    }

    /**
     * The arrays are stored by reference without copying, so later changes by the caller show up
     * in this key.
     */
    public PackedPublicKey(int version, short[][] nodes, short[][] levels, short[] tail) {
        this.version = version;
        this.nodes = nodes;
        this.levels = levels;
        this.tail = tail;
    }
}
