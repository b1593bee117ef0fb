package util.wallet.sdk.cipher;

// Working state of one string-decoding pass.
public final class ByteCipherState {
    public int count;
    public int current;
    public int index;
    public int previous;
}
