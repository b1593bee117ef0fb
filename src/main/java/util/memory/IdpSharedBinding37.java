/*
 * JNA loads idp-shared and binds one method passing pts, adjusted and iNumInterleavedData to the
 * same-named native export.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding37 extends Library {
    IdpSharedBinding37 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding37.class);
    int _8dmpoLxUjvwZG4E4CuZ1TYPaVMryCgdV3(Object pts, Object adjusted, Object iNumInterleavedData);
}
