package util.text.cipher.decode;

// Working state of one string-decoding pass.
public final class CipherContext {
    public int index;
    public char value;
}
