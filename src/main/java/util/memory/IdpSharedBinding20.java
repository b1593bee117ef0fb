/*
 * One JNA-bound idp-shared call taking data and glbData and returning the native function's int
 * result.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding20 extends Library {
    IdpSharedBinding20 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding20.class);
    int _Gss9mxWU1kt9xrB3TEiXPi8GQcwnTEw4K(Object data, Object glbData);
}
