/*
 * Binds one idp-shared export through JNA, sending pBytes, n and _eGraphcolor and returning the
 * int result.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding14 extends Library {
    IdpSharedBinding14 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding14.class);
    int _HXEFKZ3iqnXnHD8T3fHoq5(Object pBytes, Object n, Object _eGraphcolor);
}
