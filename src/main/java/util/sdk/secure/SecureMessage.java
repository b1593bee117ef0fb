package util.sdk.secure;

/**
 * Named only in the method check list of the card enrollment.
 */
public final class SecureMessage {
}
