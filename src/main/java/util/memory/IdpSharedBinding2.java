/*
 * Binds idp-shared via JNA; calibrationData, glbData and hash are passed to the identically named
 * native function, which returns an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding2 extends Library {
    IdpSharedBinding2 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding2.class);
    int _3PhRVUSvQamu2P4UesC5HrihNszNFXKoH(Object calibrationData, Object glbData, Object hash);
}
