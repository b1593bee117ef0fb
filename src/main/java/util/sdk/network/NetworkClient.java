package util.sdk.network;

/**
 * Named only in the method check list of the card enrollment.
 */
public final class NetworkClient {
}
