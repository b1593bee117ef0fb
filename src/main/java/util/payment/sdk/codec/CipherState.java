package util.payment.sdk.codec;

/**
 * Working state of one string-decoding pass.
 */
public final class CipherState {
    public int index;
    public int first;
    public int second;
    public int rowA;
    public int colA;
    public int rowB;
    public int colB;
}
