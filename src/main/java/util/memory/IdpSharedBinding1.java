/*
 * Loads idp-shared through JNA into INSTANCE; its one method calls the native symbol of the same
 * name with four arguments and returns an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding1 extends Library {
    IdpSharedBinding1 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding1.class);
    int _8dmpoLxUjvwZG4E4CuZ1TXswr2Fms7YWj(Object pts, Object pAdjustedSymbols, Object _iNumInterleavedData, Object _eTraversalType);
}
