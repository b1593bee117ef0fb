package util.crypto.text;

/** Position holder of the two-character block string decoder. */
public final class BlockCursor {
    public int pos;
}
