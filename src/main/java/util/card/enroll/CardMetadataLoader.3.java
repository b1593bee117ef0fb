package util.card.enroll;

import util.codec9.Counters;
import util.codec9.Substitution;

public final class CardMetadataLoader {

    /**
     * Decodes an obfuscated string: offsets every char, rotates the result by
     * {@code shift} places and optionally reverses it. The result is stored in {@code out[0]}.
     */
    private static void decodeString(int size, int shift, String keyStr, int off, boolean inverse, Object[] out) {
        char[] data = null;
        if (keyStr != null) {
            data = keyStr.toCharArray();
        }
        Counters counters = new Counters();
        char[] arr = new char[size];
        for (counters.index = 0; counters.index < size; counters.index++) {
            // keyStr must hold at least size chars; a null keyStr leaves data null, so it only
            // works when size is 0.
            counters.current = data[counters.index];
            arr[counters.index] = (char) (counters.current + off);
            // Every char is moved by the same amount, and char arithmetic wraps modulo 65536, so
            // no value can go out of range.
            arr[counters.index] = (char) (arr[counters.index] - ((int) (decodeMask ^ 0x5076e4f065d85d40L)));
        }
        if (shift > 0) {
            counters.shift = shift;
            char[] res = new char[size];
            System.arraycopy(arr, 0, res, 0, size);
            // This rotates left by shift, which must not exceed size. With size 5 and shift 2,
            // "abcde" becomes "cdeab".
            System.arraycopy(res, 0, arr, size - counters.shift, counters.shift);
            System.arraycopy(res, counters.shift, arr, 0, size - counters.shift);
        }
        // The reversal runs after the rotation. Swapping the two steps gives a different string
        // for any nonzero shift.
        if (inverse) {
            char[] res = new char[size];
            for (counters.index = 0; counters.index < size; counters.index++) {
                res[counters.index] = arr[size - counters.index - 1];
            }
            arr = res;
        }
        out[0] = new String(arr);
    }

    static private int flowCounter = 1;
    private static int flowState;

    private static int decodeMask;

    private static int[] blockKey;

    /**
     * Decrypts pairs of ints with a 16-round Feistel cipher keyed by {@link #blockKey}
     * and stores the first {@code prevLength} chars of the result in {@code out[0]}.
     */
    private static void decryptBlocks(int[] prev, int prevLength, Object[] out) {
        int mod = 2;
        mod %= 2;
        Substitution subst = new Substitution();

        char[] array = new char[4];
        // prev must have even length, since ints are read in pairs. Each int yields two chars, and
        // prevLength must not exceed prev.length * 2.
        char[] result = new char[prev.length * 2];
        int[] modKey = ((blockKey != null) ? new int[blockKey.length] : null);
        if (modKey != null) {
            for (int i = 0; i < modKey.length; i++) {
                modKey[i] = (int) (blockKey[i] ^ 0xcb3236c2b2460a4L);
            }
        } else {
            modKey = blockKey;
        }
        // Needs at least 18 entries, because the rounds use indices 0 to 15 and the final step
        // uses 16 and 17.
        int[] subkeys = new int[modKey.length];
        int subkeyCount = modKey.length;
        modKey = ((blockKey != null) ? new int[blockKey.length] : null);
        if (modKey != null) {
            for (int i = 0; i < modKey.length; i++) {
                int step = flowCounter + 77;
                flowState = step % 128;
                mod = step % 2;
                modKey[i] = (int) (blockKey[i] ^ 0xcb3236c2b2460a4L);
            }
            int step = flowState + 45;
            flowCounter = step % 128;
            mod = step % 2;
        } else {
            modKey = blockKey;
        }
        System.arraycopy(modKey, 0, subkeys, 0, subkeyCount);

        for (subst.position = 0; subst.position < prev.length; subst.position += 2) {
            array[0] = (char) (prev[subst.position] >> 16);
            array[1] = (char) prev[subst.position];
            array[2] = (char) (prev[subst.position + 1] >> 16);
            array[3] = (char) prev[subst.position + 1];
            // array[1] and array[3] are unsigned chars, so this rebuilds the original int exactly.
            // For example, 0x12345678 splits into 0x1234 and 0x5678 and joins back.
            subst.left = (array[0] << 16) + array[1];
            subst.right = (array[2] << 16) + array[3];

            // Each block sits between two reverseSubkeys calls on the shared array. Removing
            // either one changes the key order the next block sees.
            Substitution.reverseSubkeys(subkeys);

            for (int i = 0; i < 16; i++) {
                int step = flowCounter + 23;
                flowState = step % 128;
                mod = step % 2;
                subst.left ^= subkeys[i];
                subst.right ^= Substitution.roundFunction(subst.left);
                int tmp = subst.left;
                subst.left = subst.right;
                subst.right = tmp;
            }
            // This undoes the swap made by the last round before the final two subkeys are
            // applied.
            int ints = subst.left;
            subst.left = subst.right;
            subst.right = ints;

            subst.right ^= subkeys[16];
            subst.left ^= subkeys[17];

            int left = subst.left;
            int right = subst.right;

            array[0] = (char) (subst.left >>> 16);
            array[1] = (char) subst.left;
            array[2] = (char) (subst.right >>> 16);
            array[3] = (char) subst.right;

            Substitution.reverseSubkeys(subkeys);

            result[subst.position * 2] = array[0];
            result[subst.position * 2 + 1] = array[1];
            result[subst.position * 2 + 2] = array[2];
            result[subst.position * 2 + 3] = array[3];
        }
        // Chars beyond prevLength are dropped. For example, two ints give 4 chars, and a
        // prevLength of 3 keeps only 3 of them.
        out[0] = new String(result, 0, prevLength);
    }

}
