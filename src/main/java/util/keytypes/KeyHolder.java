package util.keytypes;

import java.security.Key;

/** Marker of the multi-tree hash-based (XMSS^MT) keys. */
public interface KeyHolder extends Key {
}
