/*
 * Binds idp-shared through JNA; the method forwards _pIDPInfo, _pFnDecompress and _pUserData to
 * native code, returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding5 extends Library {
    IdpSharedBinding5 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding5.class);
    int _3Jgfue26WunuLvAFbZWX25hZ5wfbTDUtk(Object _pIDPInfo, Object _pFnDecompress, Object _pUserData);
}
