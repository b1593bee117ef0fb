/*
 * Groups the mutable working fields of the block string decoders with a set of static operations.
 * The int-to-int methods take one half. The void methods take an int array of round keys. onError
 * maps a long key, a char array and an offset to a char array. Every static method here throws
 * UnsupportedOperationException whatever its arguments, so only the fields carry state.
 */
package util.codec9;

/**
 * State of the block string decoders.
 * The decoding steps themselves are left out on purpose: the hidden strings stay hidden,
 * so each of them refuses to run.
 */
public final class Substitution {
    /**
     * The fourteen fields are public and start at zero or the null char; an instance reused across
     * passes keeps the values left by the last one.
     */
    public int index;
    public int left;
    public int right;
    public int code;
    public int setCode;
    public int onSuccess;
    public int valueOf;
    public int position;
    public int D1CWipeable;
    public int pos;
    public int count;
    public char current;
    public char previous;
    public int onEvent;

    /**
     * round, roundFunction, onSuccess, onEvent, substitute, feistel, mix and transform all share
     * this int-to-int shape, and each throws on any input.
     */
    public static int round(int half) {
        throw new UnsupportedOperationException();
    }

    public static int roundFunction(int half) {
        throw new UnsupportedOperationException();
    }

    public static int onSuccess(int half) {
        throw new UnsupportedOperationException();
    }

    public static int onEvent(int half) {
        throw new UnsupportedOperationException();
    }

    /**
     * This has the same signature as the char-array methods of BitPermuter and XorCursor.
     */
    public static char[] onError(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }

    /**
     * The eleven void methods over roundKeys return nothing, so a result could reach callers only
     * through the array; each one throws before touching it.
     */
    public static void expandKey(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }

    public static void reverseKeys(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }

    public static void transformKeys(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }

    public static void permuteKeys(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }

    public static void shuffleKeys(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }

    public static void D1CCallback(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }

    public static void prepareKey(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }

    public static void prepareKeys(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }

    public static void reverse(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }

    public static void dispatch(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }

    public static void reverseSubkeys(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }

    public static int substitute(int half) {
        throw new UnsupportedOperationException();
    }

    public static int feistel(int half) {
        throw new UnsupportedOperationException();
    }

    public static int mix(int half) {
        throw new UnsupportedOperationException();
    }

    public static int transform(int half) {
        throw new UnsupportedOperationException();
    }
}
