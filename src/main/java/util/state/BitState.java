package util.state;

public final class BitState {
    public static final Object LOCK = new Object();
    public static int bits = 0;
    public static int index = 0;

    /**
     * Chars whose mask bit equals {@code toggle} fill the first four slots; the others fill
     * the slots from index 4 on, and once those are used up they continue in the front slots.
     *
     * @param m a bitmask, one bit per char
     * @param in initial array
     * @param toggle the bit value that selects the front slots
     * @return permuted array
     */
    public static char[] permute(long m, char[] in, int toggle) {
        int n = in.length;
        char[] out = new char[n];
        int front = 0;
        int back = 4;
        for (int i = 0; i < in.length; i++) {
            // A long shift uses only the low six bits of i, so chars past index 63 reuse mask
            // bits. Example: mask 0b000101, toggle 1 and "abcdef" give "acefbd". b and d fill
            // slots 4 and 5, then e and f fall back to the front. Arrays of four chars or fewer
            // come back in their original order.
            if ((((m >>> i) & 1) == toggle) && (front < 4)) {
                out[front] = in[i];
            } else if (back < n) {
                out[back] = in[i];
                back++;
                continue;
            } else {
                out[front] = in[i];
            }
            front++;
        }
        return out;
    }

}
