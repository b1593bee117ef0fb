package util.card2;

/**
 * A failure of the secure card store, with the reason that names it.
 */
public class StorageException extends Exception {

    /** Reasons a store operation failed. */
    public enum ErrorReason {
        OPEN_FAILED,
        READ_FAILED,
        WRITE_FAILED,
        DELETE_FAILED,
        CLOSE_FAILED,
        getFocusable,
        isFocusable
    }

    private final ErrorReason errorReason;

    public StorageException(ErrorReason errorReason, Throwable cause) {
        super(errorReason.name(), cause);
        this.errorReason = errorReason;
    }
}
