/*
 * JNA binding to idp-shared whose one method sends buf, size and number to native code, returning
 * an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding8 extends Library {
    IdpSharedBinding8 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding8.class);
    int _2JVUiEpN6WLDeCuTpcvVD9(Object buf, Object size, Object number);
}
