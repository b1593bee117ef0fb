/*
 * A marker that extends java.security.Key and declares no members of its own.
 */
package util.crypto.keys;

import java.security.Key;

public interface EncodableKey extends Key {
}
