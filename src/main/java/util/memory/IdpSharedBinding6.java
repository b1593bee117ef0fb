/*
 * JNA loads idp-shared; the single call takes _pIdpInfo, data, glbData, _nTrimLenRight and
 * _nTrimLenLeft and returns an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding6 extends Library {
    IdpSharedBinding6 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding6.class);
    int _3PhRVUSvQamr8u3sSMggYjDUL4cjM7gBS(Object _pIdpInfo, Object data, Object glbData, Object _nTrimLenRight, Object _nTrimLenLeft);
}
