/*
 * Reorders chars so that those with a set mask bit fill the first four slots while room remains
 * and the rest fill slots from index 4 on, each group keeping input order.
 */
package util.charmath;

public final class CharPermuter {
    public static char[] permute(long mask, char[] input) {
        char[] output = new char[input.length];

        int leftIdx = 0;
        int rightIdx = 4;

        for (int i = 0; i < input.length; i++) {
            long bit = (mask >>> i) & 1L;

            // The || sits outside the &&, so once the back half is full every char goes to the
            // front: mask 0b0101 on ABCDEFGH gives ACGHBDEF.
            if ((bit == 1) && leftIdx < 4 || rightIdx >= input.length) {
                output[leftIdx++] = input[i];
            } else {
                output[rightIdx++] = input[i];
            }
        }

        return output;
    }

}
