/*
 * Binds idp-shared through JNA; the method passes glbImage, size and scanType to the identically
 * named native function, returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding46 extends Library {
    IdpSharedBinding46 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding46.class);
    int _2hhFvpN1PJeqTd7UbXNUqAqLJ3AH17Km7KapoHWKAjLM(Object glbImage, Object size, Object scanType);
}
