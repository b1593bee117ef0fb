/*
 * Loads idp-shared with JNA and binds one call taking _pIdpInfo, _pWriteData and _pUserData,
 * returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding29 extends Library {
    IdpSharedBinding29 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding29.class);
    int _3Jgfue26Wunnn7vWcJ6dVhHDqM9UWS3kP(Object _pIdpInfo, Object _pWriteData, Object _pUserData);
}
