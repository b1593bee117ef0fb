package util.sdk.internal.cipher;

/** Working state of one string-decoding pass. */
public final class LongXorState {
    public int showUpdateServiceSheet;
}
