/*
 * Parses a byte array into an int array of indices, checks that the indices form a permutation of
 * 0..n-1, and can write them back in the same layout. The layout is a 4-byte count followed by
 * count fixed-width slots, whose width comes from BitWidths.bitWidth(count - 1). The constructor
 * and toBytes use the same slot offsets, i * width + 4. Bad input raises IllegalArgumentException
 * with a message built by decodeString. The permutation check runs through dispatch into
 * allDistinct.
 */
package util.codec7;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import util.codec8.CodecUtils;
import util.codec9.BitPermuter;

public final class PackedIndices {

    private int[] indices;

    public PackedIndices(byte[] data) {
        // At least five bytes are required. A valid array is exactly num * width + 4 bytes, so a
        // count of 0 would need exactly 4 bytes and fails here; a built object therefore always
        // holds at least one index.
        if (data.length > 4) {
            int num = ByteCodec.readIntAt(data, 0);
            int width = BitWidths.bitWidth(num - 1);
            // Example: with width 1 and num 3, only a 7-byte array passes, and any extra or
            // missing bytes are rejected.
            if (data.length == num * width + 4) {
                indices = new int[num];
                for (int i = 0; i < num; i++) {
                    int offset = i * width + 4;
                    // Each slot's value comes from ByteCodec.dispatch, given the array, the slot
                    // offset and the width.
                    indices[i] = ((Integer) ByteCodec.dispatch(new Object[]{data, offset, width}, -239865766, 239865766,
                            offset)).intValue();
                }
                // dispatch ignores its last three arguments and runs allDistinct, so construction
                // succeeds only for a permutation of 0..num-1.
                if ((Boolean) dispatch(new Object[]{indices}, -394190423, 394190423, (int) System.currentTimeMillis()))
                    return;
                Object[] output = new Object[1];
                decodeString("", (ViewConfiguration.getLongPressTimeout() >> 16) + 1, output);
                throw new IllegalArgumentException(((String) output[0]).intern());
            } else {
                Object[] output = new Object[1];
                decodeString("", 1 - TextUtils.getOffsetAfter("", 0), output);
                throw new IllegalArgumentException(((String) output[0]).intern());
            }
        } else {
            Object[] output = new Object[1];
            decodeString("", 1 - View.getDefaultSize(0, 0), output);
            throw new IllegalArgumentException(((String) output[0]).intern());
        }
    }

    private static boolean isDistinct(int[] items) {
        return (Boolean) dispatch(new Object[]{items}, -394190423, 394190423, (int) System.currentTimeMillis());
    }

    public final byte[] toBytes() {
        int num = indices.length;
        int bits = BitWidths.bitWidth(num - 1);
        // Sized by the same formula the constructor checks: 4 count bytes plus one width-sized
        // slot per index.
        byte[] res = new byte[num * bits + 4];
        ByteCodec.writeIntAt(num, res, 0);
        for (int i = 0; i < num; i++) {
            int j = indices[i];
            // Writes index j into slot i at offset i * bits + 4, with width bits.
            ByteCodec.dispatch(new Object[]{j, res, i * bits + 4, bits}, 1304640864, -1304640862, j);
        }
        return res;
    }

    @Override
    public final String toString() {
        Object[] output = new Object[1];
        decodeString("", 49 - AndroidCharacter.getMirror('0'), output);
        // Starts with the first index, which always exists because the constructor rejects a count
        // of 0. Each later index is appended after a separator piece, and a closing piece is added
        // at the end.
        String res = new StringBuilder().append(((String) output[0]).intern()).append(indices[0]).toString();
        for (int i = 1; i < indices.length; i++) {
            decodeString("", (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1, output);
            res = new StringBuilder().append(
                            res).append(((String) output[0]).intern()).append(indices[i]).toString();
        }

        decodeString("", -TextUtils.indexOf("", '0', 0, 0), output);
        res += new StringBuilder().append(((String) output[0]).intern()).toString();
        return res;
    }

    @Override
    public final boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if(!(obj instanceof PackedIndices)) {
            return false;
        }
        PackedIndices other = (PackedIndices) obj;
        return IntArrayUtil.contentEquals(indices, other.indices);
    }

    @Override
    public final int hashCode() {
        return ((Integer) CodecUtils.dispatch(new Object[]{indices}, -1639136492, 1639136492,
                (int) System.currentTimeMillis())).intValue();
    }

    /**
     * Used only after an XOR with a fixed constant; that result is the key passed to
     * BitPermuter.permute and mixed into each output char.
     */
    private static long xorKey = -7510062475871793580L;

    // Decodes an obfuscated string into output[0]
    private static void decodeString(String key, int padding, Object[] output) {
        char[] data = key != null ? key.toCharArray() : null;
        BitPermuter decipher = new BitPermuter();
        // The first four chars of the permuted array act as a rotating mask and are left out of
        // the result.
        char[] cba = BitPermuter.permute(
                xorKey ^ 0x67cddeefdd9ff155L,
                data, padding);
        for(decipher.index = 4; decipher.index < cba.length; decipher.index++) {
            decipher.offset = decipher.index - 4;
            // Each char from index 4 on is XORed with mask char index % 4 and with its position
            // past the mask times the key; the compound assignment keeps only the low 16 bits.
            // Example: index 6 uses mask char 2 and offset 2.
            cba[decipher.index] ^= cba[decipher.index % 4] ^ decipher.offset *
                    (xorKey ^ 0x67cddeefdd9ff155L);
        }
        output[0] = new String(cba, 4, cba.length - 4);
    }

    /**
     * Every argument except parameters is ignored, and each call ends in allDistinct.
     */
    public static Object dispatch(Object[] parameters, int cipher, int opcode, int blockSize) {
        return allDistinct(parameters);
    }

    // Checks that the values are distinct and all lie in 0..n-1
    private static Object allDistinct(Object[] parameters) {
        int[] data = (int[]) parameters[0];
        boolean[] seen = new boolean[data.length];
        int i = 0;
        for(int len = data.length; i < len; ++i) {
            if (data[i] >= 0 && data[i] < len && !seen[data[i]]) {
                seen[data[i]] = true;
                continue;
            }
            return Boolean.FALSE;
        }
        return true;
    }
}
