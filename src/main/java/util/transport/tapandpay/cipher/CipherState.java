package util.transport.tapandpay.cipher;

// Working state of one string-decoding pass.
public final class CipherState {
    public int first;
    public int firstColumn;
    public int firstRow;
    public int index;
    public int second;
    public int secondColumn;
    public int secondRow;
}
