package util.crypto.api;

/** What describes a cipher result; callers only carry it along. */
public interface CipherMetadata {

    /** The metadata of a result that carries no error. */
    CipherMetadata NO_ERROR = new CipherMetadata() {
    };
}
