/*
 * JNA maps the one method to an idp-shared export of that name taking _data, _len, _pModel and
 * _nLeft.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding30 extends Library {
    IdpSharedBinding30 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding30.class);
    int _KQXQD6aDkZpT6vU1b4oc9LkqTMbgYSruH(Object _data, Object _len, Object _pModel, Object _nLeft);
}
