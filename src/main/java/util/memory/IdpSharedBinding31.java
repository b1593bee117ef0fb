/*
 * Binds idp-shared through JNA; the native call takes data, corrected, size and buf and returns an
 * int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding31 extends Library {
    IdpSharedBinding31 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding31.class);
    int _L7mUqYUQ9399j5bhdpnPBbFr2cMf7XgyQ(Object data, Object corrected, Object size, Object buf);
}
