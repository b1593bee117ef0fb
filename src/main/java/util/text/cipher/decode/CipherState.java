package util.text.cipher.decode;

// Working state of one string-decoding pass.
public final class CipherState {
    public int pos;
    public char firstChar;
    public char secondChar;
    public int row1;
    public int col1;
    public int row2;
    public int col2;
}
