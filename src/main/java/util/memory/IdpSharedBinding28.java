/*
 * JNA binding to idp-shared; the one method forwards _pIDPInfo, _fnReadData and _pUserData and
 * returns the native int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding28 extends Library {
    IdpSharedBinding28 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding28.class);
    int _3Jgfue26Wuo6TmeELr1jx2A6XHuKWCnDi(Object _pIDPInfo, Object _fnReadData, Object _pUserData);
}
