/*
 * JNA binding whose method calls the same-named native function, converting each argument by its
 * runtime type.
 */
package util.nativebuf;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeBridge extends Library {
    NativeBridge instance = Native.loadLibrary("idp-shared", util.nativebuf.NativeBridge.class);
    int _U5h6mxDdJ7uVeL8upLwSZ5(Object a, Object b, Object c, Object d, Object e);
}
