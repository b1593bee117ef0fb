package util.sdk.impl.codec;

// Working state of one string-decoding pass.
public final class DecodeState {
    public int showUpdateServiceSheet;
}
