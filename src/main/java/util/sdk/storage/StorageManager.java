package util.sdk.storage;

/**
 * Named only in the method check list of the card enrollment.
 */
public final class StorageManager {
}
