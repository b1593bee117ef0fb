/*
 * JNA loads the shared library into this constant when the interface is first used, exposing one
 * native function.
 */
package util.nativebuf;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface CompressLib extends Library {
    CompressLib INSTANCE = Native.loadLibrary("idp-shared", util.nativebuf.CompressLib.class);
    int _U5h6mxDdJ7ujKUwfDRzqSP(Object a, Object b, Object c, Object d, Object e);
}
