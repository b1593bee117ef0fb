/*
 * JNA proxy over idp-shared exposing one native call with key, origStr and size, returning the
 * native int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding13 extends Library {
    IdpSharedBinding13 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding13.class);
    int _N8uYUase6SMH7oryoUCCL4gXNZvUaHqG2(Object key, Object origStr, Object size);
}
