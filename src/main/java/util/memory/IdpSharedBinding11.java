/*
 * One-method JNA interface on idp-shared: number, len, size and code go to the native symbol of
 * that name, which returns an int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding11 extends Library {
    IdpSharedBinding11 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding11.class);
    int _F2Q8SjfKJL7nxcwYh1jpAKL9HaWpn43Kh(Object number, Object len, Object size, Object code);
}
