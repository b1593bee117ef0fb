package util.crypto.interfaces;

import java.security.Key;

/** Marker of the SDK's hash-based (LMS) public keys. */
public interface PublicKeyHolder extends Key {
}
