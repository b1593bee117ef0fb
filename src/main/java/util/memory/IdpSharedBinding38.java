/*
 * One idp-shared call through JNA with src, shiftX, shiftY, size and neighbourhood, returning the
 * native int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding38 extends Library {
    IdpSharedBinding38 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding38.class);
    int _485a2wdgkUMxJrE8jurisT(Object src, Object shiftX, Object shiftY, Object size, Object neighbourhood);
}
