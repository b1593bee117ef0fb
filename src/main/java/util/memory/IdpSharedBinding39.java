/*
 * Binds a single idp-shared function via JNA taking data and glbData and returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding39 extends Library {
    IdpSharedBinding39 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding39.class);
    int _Gss9mxWU1ksxxVYjuqVubedNAfmjkWsA6(Object data, Object glbData);
}
