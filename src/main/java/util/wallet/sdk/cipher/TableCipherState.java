package util.wallet.sdk.cipher;

// Working state of one string-decoding pass.
public final class TableCipherState {
    public int index;
    public int length;
}
