/*
 * Exposes one idp-shared function via JNA taking src, size and buf as untyped arguments and
 * returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding16 extends Library {
    IdpSharedBinding16 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding16.class);
    int _8dmpoLxUjvwAkyjDV9RA1VT57JxC7Xac1(Object src, Object size, Object buf);
}
