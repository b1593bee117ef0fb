/*
 * JNA binding to native idp-shared, loaded when the interface initializes; wrap returns an int.
 */
package util.auth.fingerprint;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface KeyWrapper extends Library {
    KeyWrapper INSTANCE = Native.loadLibrary("idp-shared", KeyWrapper.class);

    int wrap(Object handle, Object data, Object length);
}
