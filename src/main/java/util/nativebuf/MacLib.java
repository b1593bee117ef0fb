/*
 * JNA maps the method to the native function of the same name in the shared library.
 */
package util.nativebuf;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface MacLib extends Library {
    MacLib INSTANCE = Native.loadLibrary("idp-shared", util.nativebuf.MacLib.class);
    int _7jmDAo92iTyVkooYqJN7gY(Object a, Object b, Object c, Object d, Object e);
}
