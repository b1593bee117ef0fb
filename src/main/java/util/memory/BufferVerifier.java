/*
 * Binds verify, a native function of the shared library taking five arguments and returning an
 * int, through JNA.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface BufferVerifier extends Library {
    BufferVerifier Checker = Native.loadLibrary("idp-shared", util.memory.BufferVerifier.class);
    int verify(Object a, Object b, Object c, Object d, Object e);
}
