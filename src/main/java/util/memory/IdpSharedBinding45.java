/*
 * One idp-shared function bound via JNA takes dest, origStr, keyStr and size and returns an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding45 extends Library {
    IdpSharedBinding45 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding45.class);
    int _485a2wdgkUNB5912LEdAfj(Object dest, Object origStr, Object keyStr, Object size);
}
