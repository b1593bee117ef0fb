package util.codec9;

/**
 * Loop state of the table-driven string decoders.
 * The decoding steps themselves are left out on purpose: the hidden strings stay hidden,
 * so each of them refuses to run.
 */
public final class Mode {
    public int index;
    public char current;
    public char previous;
    public int position;
    public int count;
    public int cursor;
    public int D1CWipeable;
    public char getVersion;
    public char setApplicationContext;
    public int setCode;
    public int pairIndex;
    public int left;
    public int right;
    public char currentChar;
    public char previousChar;
    public int counter;

    public static int round(int half) {
        throw new UnsupportedOperationException();
    }

    public static void prepareKeys(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }
}
