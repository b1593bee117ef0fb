package util.sdk.internal.codec;

// Working state of one string-decoding pass.
public final class StreamCipherState {
    public int count;
    public char current;
    public int index;
    public char previous;
}
