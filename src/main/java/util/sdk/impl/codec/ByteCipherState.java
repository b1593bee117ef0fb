package util.sdk.impl.codec;

// Working state of one string-decoding pass.
public final class ByteCipherState {
    public int index;
    public int current;
    public int showUpdateServiceSheet;
}
