/*
 * Binds through JNA to the same native idp-shared library, exposing one four-argument entry point
 * that returns an int.
 */
package util.auth.library;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedLibrary extends Library {

    IdpSharedLibrary INSTANCE = Native.loadLibrary("idp-shared",
            IdpSharedLibrary.class);

    int _83GRp1fHQTXy9Q7iUzAdaaGFGjTe5rTuz(Object obj, Object obj2, Object obj3, Object obj4);

}
