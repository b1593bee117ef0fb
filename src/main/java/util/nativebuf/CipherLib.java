/*
 * JNA binding of one native function of the shared library that takes five arguments and returns
 * an int.
 */
package util.nativebuf;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface CipherLib extends Library {
    CipherLib INSTANCE = Native.loadLibrary("idp-shared", util.nativebuf.CipherLib.class);
    int _LzawW7AHbNUz3Sznz9Sxmy3KkyryVfFmb(Object a, Object b, Object c, Object d, Object e);
}
