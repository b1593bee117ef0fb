package util.crypto.api;

/** How a cipher operation ended; callers only carry it along. */
public interface Completion {

    /** Ends the operation; nothing is held open here. */
    default void close() {
    }
}
