/*
 * Exposes one idp-shared routine through JNA taking src, neighbourhood and size, bound to the
 * native symbol by method name.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding36 extends Library {
    IdpSharedBinding36 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding36.class);
    int _485a2wdgkUMw4jieszJwxr(Object src, Object neighbourhood, Object size);
}
