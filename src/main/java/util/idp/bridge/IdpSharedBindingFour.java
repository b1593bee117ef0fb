package util.idp.bridge;

import com.sun.jna.Library;
import com.sun.jna.Native;

// JNA binding for a 3-parameter export of idp-shared; the method name is the exported symbol.
interface IdpSharedBindingFour extends Library {

    // Singleton instance bound to the idp-shared shared library
    IdpSharedBindingFour INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingFour.class);

    int _YA1dvfMkQoLmBdcnFnVCj1uqgFcW6nVW(Object errOut, Object ctx, Object lengthOut);
}
