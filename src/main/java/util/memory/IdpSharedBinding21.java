/*
 * JNA exposes one idp-shared routine with dest, src and size arguments, bound to the native symbol
 * by its method name.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding21 extends Library {
    IdpSharedBinding21 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding21.class);
    int _485a2wdgkUMag7WUz4ZTqF(Object dest, Object src, Object size);
}
