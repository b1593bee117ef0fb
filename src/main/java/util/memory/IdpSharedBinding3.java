/*
 * One idp-shared function bound through JNA, called with _pModel and _pDigit and returning an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding3 extends Library {
    IdpSharedBinding3 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding3.class);
    int _6dtEUkUM1WPMyciGXn8zgDr9r4df2K8siRogJfJrG6yc(Object _pModel, Object _pDigit);
}
