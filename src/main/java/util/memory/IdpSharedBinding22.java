/*
 * Loads idp-shared through JNA; the method passes _nDataCorrectionLevel, _nSizeID and
 * _pQRCodeAntiCounterfeit to native code and returns an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding22 extends Library {
    IdpSharedBinding22 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding22.class);
    int _GJ5BSbK7wmyduX8A7tWhnr(Object _nDataCorrectionLevel, Object _nSizeID, Object _pQRCodeAntiCounterfeit);
}
