/*
 * JNA interface exposing one idp-shared call with _pWriteData, _pInfo and _pUserData, returning an
 * int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding32 extends Library {
    IdpSharedBinding32 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding32.class);
    int _GJ5BSbK7wmyNetuDqN6kYk(Object _pWriteData, Object _pInfo, Object _pUserData);
}
