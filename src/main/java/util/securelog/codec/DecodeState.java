package util.securelog.codec;

/** Working state of one string-decoding pass. */
public final class DecodeState {
    public int index;
    public int position;
    public char current;
    public char previous;
}
