/*
 * Copies int arrays and compares them element by element, advancing two shared static counters
 * kept in 0..127 on each call.
 */
package util.codec7;

public final class IntArrayUtil {
    private static int stateA = 1;
    private static int stateB;

    // Returns a copy of the int array passed in params[0].
    public static Object dispatch(Object[] params, int selectorA, int selectorB, int selectorC) {
        int[] source = (int[]) params[0];
        int parity = 2 % 2;
        int state = stateA;
        // ((s | k) << 1) - (s ^ k) equals s + k, so stateB becomes (stateA + 63) % 128; the same
        // identity recurs below.
        int nextState = ((state | 0x3f) << 1) - (state ^ 0x3f);
        IntArrayUtil.stateB = nextState % 128;
        int nextParity = nextState % 2;
        // A null source fails on source.length with NullPointerException; an empty array gives an
        // empty copy.
        int[] copy = new int[source.length];
        System.arraycopy(source, 0, copy, 0, source.length);
        int stateCopy = IntArrayUtil.stateB;
        int finalState = ((stateCopy | 0x6d) << 1) - (stateCopy ^ 0x6d);
        stateA = finalState % 128;
        int finalParity = finalState % 2;
        return copy;
    }

    public static int[] copyOf(int[] source) {
        // selectorC is the current time, but dispatch reads none of its three selectors.
        return (int[]) dispatch(new Object[]{source}, 1437526584, -1437526584, (int) System.currentTimeMillis());
    }

    public static boolean contentEquals(int[] first, int[] second) {
        int parity = 2 % 2;
        int stateCopy = IntArrayUtil.stateB;
        // (s & k) + (s | k) likewise equals s + k.
        int nextState = (stateCopy & 0x1b) + (stateCopy | 0x1b);
        int nextState2 = nextState % 128;
        stateA = nextState2;
        int nextParity = nextState % 2;
        // Different lengths return false without reading any element.
        if (first.length != second.length) {
            nextState2 += 123;
            IntArrayUtil.stateB = nextState2 % 128;
            int mismatchParity = nextState2 % 2;
            return false;
        }
        // -2 - ~n is n - 1, the last index; the loop runs down to 0 and ANDs every comparison into
        // equal rather than stopping at a mismatch, so two empty arrays compare equal.
        int index = -2 - ~first.length;
        stateCopy += 3;
        stateA = stateCopy % 128;
        int stateParity = stateCopy % 2;
        boolean equal = true;
        for (; index >= 0; index--) {
            int loopState = IntArrayUtil.stateB;
            int loopNext = ((loopState | 3) << 1) - (loopState ^ 3);
            stateA = loopNext % 128;
            if (loopNext % 2 == 0) {
                int left = first[index];
                int right = second[index];
                throw new NullPointerException();
            }
            boolean same;
            if (first[index] == second[index]) {
                int matchState = ((loopState | 0x39) << 1) - (loopState ^ 0x39);
                stateA = matchState % 128;
                int matchParity = matchState % 2;
                same = true;
            } else {
                same = false;
            }
            equal &= same;
        }
        return equal;
    }
}
