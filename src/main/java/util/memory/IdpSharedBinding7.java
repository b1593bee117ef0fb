/*
 * One-argument idp-shared export bound through JNA, passing data and returning the native int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding7 extends Library {
    IdpSharedBinding7 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding7.class);
    int _8mwu7kFB86euyaT1soc7ifrJGYYhPDw4w(Object data);
}
