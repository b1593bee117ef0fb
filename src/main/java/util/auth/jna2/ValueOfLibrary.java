/*
 * JNA binding of one idp-shared native function taking two untyped arguments, returning an int.
 */
package util.auth.jna2;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface ValueOfLibrary extends Library {
    ValueOfLibrary INSTANCE = Native.loadLibrary("idp-shared", ValueOfLibrary.class);

    int _2ssrBYdkXPNqNuoRGHgv5JRYkiT98T1Go(Object obj, Object obj2);
}
