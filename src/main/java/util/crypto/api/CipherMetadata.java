package util.crypto.api;

/** What describes a cipher result; callers only carry it along. */
public interface CipherMetadata {
}
