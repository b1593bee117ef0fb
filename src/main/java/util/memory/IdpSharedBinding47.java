/*
 * JNA exposes one idp-shared call taking decodedStr, keys and skipChars and returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding47 extends Library {
    IdpSharedBinding47 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding47.class);
    int _AaEucXvGDGetMrzoKAU977(Object decodedStr, Object keys, Object skipChars);
}
