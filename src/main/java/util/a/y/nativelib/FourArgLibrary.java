package util.a.y.nativelib;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA interface for the four-argument native library method.
 */
interface FourArgLibrary extends Library {
    /**
     * JNA binds the idp-shared native library when this interface is first initialised.
     */
    FourArgLibrary INSTANCE = Native.loadLibrary("idp-shared", FourArgLibrary.class);

    int _JKb4n2Qq1jBViXvQBCeW3wyNRAs9bYiwU(Object context, Object session, Object tokenBytes, Object method);
}
