package util.cipher2;

public class CharPermuter {

    /**
     * Moves the chars whose mask bit is set into the first four slots and the rest after them;
     * once the tail is full, the remaining chars go to the front.
     *
     * @param mask  bit mask, one bit per char
     * @param chars the chars to reorder
     * @return the reordered copy
     */
    public static char[] permute(long mask, char[] chars) {
        int l = chars.length;

        char[] result = new char[l];

        int f = 0;
        int s = 4;
        for (int i = 0; i < chars.length; i++) {
            // Once the tail is full (s >= l), every further char goes to the front. With four
            // chars or fewer, s already starts at l, so the copy keeps its order. Bits past 63
            // wrap to the low bits of the mask.
            if (((((mask >>> i) & 1) == 1) && (f < 4)) || (s >= l)) {
                result[f] = chars[i];
                f++;
            } else {
                result[s] = chars[i];
                s++;
            }
        }
        return result;
    }

}
