package util.payment.sdk.codec;

/**
 * Working state of one string-decoding pass.
 */
public final class DecodeState {
    public int index1;
}
