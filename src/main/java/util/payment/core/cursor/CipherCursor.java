package util.payment.core.cursor;

// Working state of one string-decoding pass.
public final class CipherCursor {
    public int index;
    public char carry;
}
