package util.crypto.api;

import java.security.Key;

/** Marker of the SDK's hash-based signature keys. */
public interface KeyProvider extends Key {
}
