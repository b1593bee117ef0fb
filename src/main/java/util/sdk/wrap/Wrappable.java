package util.sdk.wrap;

import java.security.Key;

/** Marker of the single-tree hash-based (XMSS) keys. */
public interface Wrappable extends Key {
}
