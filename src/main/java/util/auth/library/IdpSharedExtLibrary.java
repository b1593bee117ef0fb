/*
 * Binds through JNA to the native idp-shared library, exposing one entry point that takes eight
 * arguments and returns an int.
 */
package util.auth.library;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedExtLibrary extends Library {
    IdpSharedExtLibrary INSTANCE = Native.loadLibrary("idp-shared", IdpSharedExtLibrary.class);

    int _3HGi4QCmHN7ogtzC4U3gw1(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8);
}
