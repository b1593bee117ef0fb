package util.wallet.sdk.cipher;

// Working state of one string-decoding pass.
public final class DecodeState {
    public int current;
    public int index;
    public int rotation;
}
