/*
 * JNA interface on idp-shared whose one method sends api1 and api2 to native code and returns an
 * int.
 */
package util.memory;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface IdpSharedBinding19 extends Library {
    IdpSharedBinding19 INSTANCE = Native.loadLibrary("idp-shared", util.memory.IdpSharedBinding19.class);
    int _5nNjX7xDEpGR5BqV8q9Dvg(Object api1, Object api2);
}
