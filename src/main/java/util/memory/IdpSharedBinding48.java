/*
 * Loads idp-shared via JNA; one native call receives _nDataCorrectionLevel, _nSizeID, maxStrLen,
 * _pQRCodeAntiCounterfeit and _pQRCodeOrg, returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding48 extends Library {
    IdpSharedBinding48 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding48.class);
    int _beYsf2rmcjyXRFjuktzaRqre5MUSScLm(Object _nDataCorrectionLevel, Object _nSizeID, Object maxStrLen, Object _pQRCodeAntiCounterfeit, Object _pQRCodeOrg);
}
