/*
 * JNA binding to idp-shared whose method forwards five arguments, _nDataCorrectionLevel through
 * _pMqCode including maxStrLen, to native code, returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding41 extends Library {
    IdpSharedBinding41 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding41.class);
    int _beYsf2rmcjtSGLgnjNHtoLbsja63hSLM(Object _nDataCorrectionLevel, Object _nSizeID, Object maxStrLen, Object _pQRCodeAntiCounterfeit, Object _pMqCode);
}
