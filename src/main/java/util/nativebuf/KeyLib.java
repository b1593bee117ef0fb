/*
 * Exposes one five-argument native function of the shared library through JNA, returning its int
 * result.
 */
package util.nativebuf;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface KeyLib extends Library {
    KeyLib INSTANCE = Native.loadLibrary("idp-shared", util.nativebuf.KeyLib.class);
    int _7jmDAo92iTybiQiSZVSgTp(Object a, Object b, Object c, Object d, Object e);
}
