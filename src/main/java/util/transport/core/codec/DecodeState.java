package util.transport.core.codec;

// Working state of one string-decoding pass.
public final class DecodeState {
    public char current;
    public int index;
    public int rotation;
}
