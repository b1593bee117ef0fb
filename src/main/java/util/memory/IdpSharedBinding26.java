/*
 * JNA-loaded idp-shared binding with one native call of five arguments, _pIDPInfo through
 * _bIsInRealTimeScan, returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding26 extends Library {
    IdpSharedBinding26 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding26.class);
    int _NoGu4tgQuPidc9uopBhKYjVKsx4xxxEBZ(Object _pIDPInfo, Object _pGlbStructure, Object _nWidth, Object _nHeight, Object _bIsInRealTimeScan);
}
