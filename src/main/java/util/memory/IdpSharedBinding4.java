/*
 * JNA binding to one idp-shared export called with data and buf, returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding4 extends Library {
    IdpSharedBinding4 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding4.class);
    int _HekSnw3GYtWb3jCzbdYRmz(Object data, Object buf);
}
