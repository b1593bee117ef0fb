package util.crypto.interfaces;

import java.security.Key;

/** Marker of the SDK's hash-based (LMS) private keys. */
public interface PrivateKeyHolder extends Key {
}
