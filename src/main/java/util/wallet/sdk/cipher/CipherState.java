/*
 * The fields are public, mutable and unsynchronized, so two threads decoding at once must not
 * share one instance.
 */
package util.wallet.sdk.cipher;

// Working state of one string-decoding pass.
public final class CipherState {
    public int col1;
    public int col2;
    public int first;
    public int firstColumn;
    public int firstRow;
    public int index;
    public int row1;
    public int row2;
    public int second;
    public int secondColumn;
    public int secondRow;
}
