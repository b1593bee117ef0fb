/*
 * Loads idp-shared with JNA for one native call taking _pDocInfo, _pAdjustedSymbols,
 * _nNumInterleavedData, _nEnergyType, scanGlbRect, scanRect and imageRect, returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding9 extends Library {
    IdpSharedBinding9 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding9.class);
    int _4EsQEyLGwVSEE8teEMMV1b(Object _pDocInfo, Object _pAdjustedSymbols, Object _nNumInterleavedData, Object _nEnergyType, Object scanGlbRect, Object scanRect, Object imageRect);
}
