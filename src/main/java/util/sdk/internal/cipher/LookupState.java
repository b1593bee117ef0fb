package util.sdk.internal.cipher;

/** Working state of one string-decoding pass. */
public final class LookupState {
    public int length;
    public int index;
}
