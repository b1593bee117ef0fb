/*
 * Accepts an AuthNode only when its children map is non-null and non-empty, and otherwise throws
 * HandlerException with a message from decode. decode runs a 16-round Feistel decryption over
 * pairs of ints, keyed by a copy of table and sharing CipherHelper's static state under its lock.
 * The static counters updated along the way decide no outcome; only the children map does.
 */
package util.validation;

import android.view.View;

import java.util.Locale;
import java.util.SortedMap;

import util.errors.HandlerException;
import util.auth.tree.AuthNode;
import util.auth.crypto.CipherHelper;

public class MapValidator implements Validator {

    private static int counter;

    /**
     * Round-key table for decode; decode reads entries 0 through 17 from its clone.
     */
    private static int[] table;

    private static int prev;

    private static int mode;

    private static int seed;

    static {
        seed = 1;
        initTable();
        prev = 0;
        mode = 1;
        int i = counter + 125;
        seed = i % 128;
        int i1 = i % 2;
    }

    @Override
    public void validate(AuthNode authNode) throws HandlerException {
        int i = 2 % 2;
        int i1 = seed + 71;
        counter = i1 % 128;
        int i2 = i1 % 2;
        int i3 = mode;
        int i4 = ((i3 | 44) << 1) - (i3 ^ 44);
        int i5 = ~i4 + (i4 << 1);
        prev = i5 % 128;
        int i6 = i5 % 2;
        // A null map and an empty map both skip the return and reach the throw below.
        SortedMap<Integer, AuthNode> children = authNode.getChildren();
        if (children != null) {
            int i7 = counter + 97;
            seed = i7 % 128;
            int i8 = i7 % 2;
            int i9 = mode;
            int i10 = ((i9 | 101) << 1) - (i9 ^ 101);
            prev = i10 % 128;
            int i11 = i10 % 2;
            // Any single child is enough for the node to pass.
            if (!children.isEmpty()) {
                int i12 = counter + 17;
                int i13 = i12 % 128;
                seed = i13;
                int i14 = i12 % 2;
                int i15 = prev + 45;
                mode = i15 % 128;
                if (i15 % 2 == 0) {
                    i13 += 53;
                    counter = i13 % 128;
                    int i16 = i13 % 2;
                }
                return;
            }
        }
        // The message is formatted with no arguments.
        throw new HandlerException(authNode, String.format(Locale.getDefault(), decode(new int[]{}, View.getDefaultSize(0, 0) + 83).intern()));
    }

    // Feistel block decryption over pairs of ints, keyed by a copy of table.
    private static String decode(int[] iArr, int i) {
        String result;
        synchronized (CipherHelper.lock) {
            char[] r4 = new char[4];
            char[] r6 = new char[iArr.length << 1];
            // The reverse calls reorder the array in place, so working on a clone leaves the
            // shared table untouched.
            int[] r42 = MapValidator.table.clone();
            CipherHelper.index = 0;
            while (CipherHelper.index < iArr.length) {
                // Splitting each int into its high and low 16-bit halves and joining them again
                // gives left = iArr[index] and right = iArr[index + 1].
                r4[0] = (char) (iArr[CipherHelper.index] >> 16);
                r4[1] = (char) iArr[CipherHelper.index];
                r4[2] = (char) (iArr[CipherHelper.index + 1] >> 16);
                r4[3] = (char) iArr[CipherHelper.index + 1];
                CipherHelper.left = (r4[0] << 16) + r4[1];
                CipherHelper.right = (r4[2] << 16) + r4[3];
                // Reversing before the rounds applies the round keys in reverse order. The second
                // reverse after the block restores the order, so every block starts from the same
                // key order.
                CipherHelper.reverse(r42);
                // Each round XORs left with the round key, feeds it through CipherHelper.round
                // into right, then swaps the halves.
                for (int round = 0; round < 16; round++) {
                    CipherHelper.right = CipherHelper.round(CipherHelper.left ^= r42[round]) ^ CipherHelper.right;
                    int r9 = CipherHelper.left;
                    CipherHelper.left = CipherHelper.right;
                    CipherHelper.right = r9;
                }
                // Undoes the swap from the last round, then whitens the halves with entries 16 and
                // 17.
                int r2 = CipherHelper.left;
                CipherHelper.left = CipherHelper.right;
                CipherHelper.right = r2;
                CipherHelper.right = r2 ^ r42[16];
                CipherHelper.left ^= r42[17];
                int leftOut = CipherHelper.left;
                int rightOut = CipherHelper.right;
                r4[0] = (char) (CipherHelper.left >>> 16);
                r4[1] = (char) CipherHelper.left;
                r4[2] = (char) (CipherHelper.right >>> 16);
                r4[3] = (char) CipherHelper.right;
                CipherHelper.reverse(r42);
                // index grows by two per block, so the block at index k fills r6[2k] through
                // r6[2k+3].
                r6[CipherHelper.index << 1] = r4[0];
                r6[(CipherHelper.index << 1) + 1] = r4[1];
                r6[(CipherHelper.index << 1) + 2] = r4[2];
                r6[(CipherHelper.index << 1) + 3] = r4[3];
                CipherHelper.index += 2;
            }
            result = new String(r6, 0, i);
        }
        return result;
    }

    /**
     * Called from the static initializer before any decode can run.
     */
    static void initTable() {
        table = new int[]{};
    }
}
