/*
 * Defines an abstract codec whose instances carry no value. Any two instances compare equal, and
 * hashCode gives -1. toString rebuilds its text from two fixed ints: they pass through a 16-round
 * block routine keyed from roundKeys, and the result is interned. Every method advances shared
 * static counters by a fixed step modulo 128, and the parity of that step chooses between
 * returning normally and throwing. Subclasses supply encode.
 */
package util.codec4;

import android.graphics.PointF;

import java.io.IOException;

import util.codec9.Substitution;

/**
 * Codec without a value: all instances are equal and share one hash code.
 */
public abstract class LayoutMarker extends TextCodec
{
    /**
     * Shared with versionInfo. Each method adds its own constant to one counter and stores the sum
     * modulo 128 in the other, so the two values alternate roles from call to call.
     */
    private static int errorCounter = 1;

    private static int versionInfo;

    /**
     * Raw round-key words. Each word is XORed with a 64-bit constant and narrowed back to int
     * before use. The narrowing keeps only the low 32 bits of the XOR.
     */
    private static int[] roundKeys = {};

    /**
     * Decodes the given blocks into a string of {@code length} characters
     * stored in {@code result[0]}.
     */
    private static void decodeBlocks(int[] blocks, int length, Object[] result) {
        int ignored = 2 % 2;
        Substitution helper = new Substitution();
        char[] buffer = new char[4];
        // Each int yields two chars, so a pair of ints fills four slots. Each loop step reads
        // blocks[code + 1], so blocks needs an even length.
        char[] decrypted = new char[blocks.length * 2];
        int[] expanded = roundKeys;
        if (expanded != null) {
            int size = expanded.length;
            int[] newExpanded = new int[size];
            for (int i = 0; i < size; i++) {
                newExpanded[i] = (int) (expanded[i] ^ 0xcb3236c2b2460a4L);
            }
            expanded = newExpanded;
        }
        int keyLength = expanded.length;
        int[] key = new int[keyLength];
        int[] source = roundKeys;
        if (source != null) {
            int sourceLength = source.length;
            int[] copy = new int[sourceLength];
            int step = counter + 117;
            sequence = step % 128;
            int parity = step % 2;
            for (int i = 0; i < sourceLength; i++) {
                int roundStep = sequence + 125;
                counter = roundStep % 128;
                int roundParity = roundStep % 2;
                copy[i] = (int) (source[i] ^ 0xcb3236c2b2460a4L);
            }
            source = copy;
        }
        // Both arrays are derived from roundKeys, so their lengths match and the copy fills key
        // exactly.
        System.arraycopy(source, 0, key, 0, keyLength);
        helper.code = 0;
        while (helper.code < blocks.length) {
            int step = counter + 3;
            sequence = step % 128;
            int parity = step % 2;
            // Splits each of the two ints into high and low 16-bit chars. These are recombined
            // into the 32-bit left and right halves that the rounds work on.
            buffer[0] = (char) (blocks[helper.code] >> 16);
            buffer[1] = (char) (blocks[helper.code]);
            buffer[2] = (char) (blocks[helper.code + 1] >> 16);
            buffer[3] = (char) (blocks[helper.code + 1]);
            helper.left = (buffer[0] << 16) + buffer[1];
            helper.right = (buffer[2] << 16) + buffer[3];
            Substitution.expandKey(key);
            int next = counter + 125;
            sequence = next % 128;
            int nextParity = next % 2;
            // Each round XORs left with key[round], mixes Substitution.round(left) into right,
            // then swaps the halves. Across the rounds and the final whitening, key[0] through
            // key[17] are read.
            for (int round = 0; round < 16; round++) {
                helper.left = helper.left ^ key[round];
                helper.right = Substitution.round(helper.left) ^ helper.right;
                final int t = helper.left;
                helper.left = helper.right;
                helper.right = t;
            }
            // This swap undoes the swap made by the last round. Then key[16] and key[17] are XORed
            // into the right and left halves.
            final int t = helper.left;
            helper.left = helper.right;
            helper.right = t;
            helper.right = helper.right ^ key[16];
            helper.left = helper.left ^ key[17];
            final int top = helper.left;
            final int bottom = helper.right;
            // The output halves are split back into 16-bit chars. The four chars land at positions
            // code*2 through code*2+3.
            buffer[0] = (char) (((helper.left) >>> 16));
            buffer[1] = (char) (helper.left);
            buffer[2] = (char) ((helper.right) >>> 16);
            buffer[3] = (char) (helper.right);
            Substitution.expandKey(key);
            decrypted[helper.code * 2] = buffer[0];
            decrypted[helper.code * 2 + 1] = buffer[1];
            decrypted[helper.code * 2 + 2] = buffer[2];
            decrypted[helper.code * 2 + 3] = buffer[3];
            helper.code += 2;
        }
        // Only the first length chars are kept. For example, two input ints produce four chars,
        // and a length of 4 keeps all of them.
        result[0] = new String(decrypted, 0, length);
    }

    private static int sequence = 1;

    private static int counter;

    @Override
    public String toString() {
        int ignored = 2 % 2;
        int step = errorCounter + 49;
        versionInfo = step % 128;
        Object decodedValue;
        if (step % 2 != 0) {
            int[] encoded = {558637217, 100873859};
            float coordinate = PointF.length(0.0F, 0.0F);
            int count = 4 / (coordinate > 2.0F ? 1 : coordinate == 2.0F ? 0 : -1);
            Object[] decoded = new Object[1];
            decodeBlocks(encoded, count, decoded);
            decodedValue = decoded[0];
        } else {
            int[] encoded = {558637217, 100873859};
            float coordinate = PointF.length(0.0F, 0.0F);
            // The length of the vector (0,0) is 0, so the sign term is 0 and count is 4. That
            // matches the four chars produced by the two blocks.
            int count = 4 - (coordinate > 0.0F ? 1 : coordinate == 0.0F ? 0 : -1);
            Object[] decoded = new Object[1];
            decodeBlocks(encoded, count, decoded);
            decodedValue = decoded[0];
        }
        String text = ((String) decodedValue).intern();
        int next = versionInfo + 81;
        errorCounter = next % 128;
        // When the new step is even, the call throws instead of returning the decoded text.
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return text;
    }

    @Override
    abstract void encode(DataWriter outstr,
                          boolean flag)
        throws IOException;

    @Override
    final boolean valueEquals(TextCodec textCodec) {
        int ignored = 2 % 2;
        int current = errorCounter;
        int step = current + 81;
        versionInfo = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
        // The result depends only on the other codec's type, never on its contents. Any
        // LayoutMarker matches, which fits the shared hashCode below.
        if (!(textCodec instanceof LayoutMarker)) {
            current += 109;
            versionInfo = current % 128;
            if (current % 2 != 0) {
                throw new NullPointerException();
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int ignored = 2 % 2;
        int current = LayoutMarker.versionInfo;
        int step = current + 89;
        errorCounter = step % 128;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
        current += 47;
        errorCounter = current % 128;
        int parity = current % 2;
        // A single constant hash keeps hashCode consistent with valueEquals, since all instances
        // are equal.
        return -1;
    }

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    LayoutMarker() {}
}
