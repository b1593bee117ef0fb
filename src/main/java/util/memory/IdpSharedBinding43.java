/*
 * Binds one idp-shared export through JNA taking pDecompress, callback, pParamCheck, lw, lh,
 * _bLocateToProcess and _bCorrectImage, returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding43 extends Library {
    IdpSharedBinding43 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding43.class);
    int _H6NMsHCECAAZHD38Sk7BCoPnGQ5kzWnstkGuBAGZdRat(Object pDecompress, Object callback, Object pParamCheck, Object lw, Object lh, Object _bLocateToProcess, Object _bCorrectImage);
}
