/*
 * Binds one idp-shared function through JNA that receives decodedStr and keys and returns an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding25 extends Library {
    IdpSharedBinding25 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding25.class);
    int _AUFaEesvDbAeKJowwBEmRfBb91RAYfd1D(Object decodedStr, Object keys);
}
