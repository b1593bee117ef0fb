/*
 * Binds one native function of the shared library, taking four arguments and returning an int,
 * through JNA.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface NativeBridge extends Library {
    NativeBridge AuthInput = Native.loadLibrary("idp-shared", util.memory.NativeBridge.class);
    int _485a2wdgkUNB5912LEdAfj(Object a, Object b, Object c, Object d);
}
