/*
 * JNA binding whose single idp-shared call takes _pIdpInfo, extraData, callback and _nScanRecoType
 * and returns an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding23 extends Library {
    IdpSharedBinding23 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding23.class);
    int _3Jgfue26WunuLvAFbZWX25dGbeVtGv75S(Object _pIdpInfo, Object extraData, Object callback, Object _nScanRecoType);
}
