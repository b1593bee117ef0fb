/*
 * Maps one idp-shared export via JNA taking _pSource, imgWidth, imgHeight, lfScaleX and lfScaleY,
 * returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding27 extends Library {
    IdpSharedBinding27 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding27.class);
    int _R2KnDcxvFjGUaR1cTGK1yk(Object _pSource, Object imgWidth, Object imgHeight, Object lfScaleX, Object lfScaleY);
}
