package util.idp.bridge;

import com.sun.jna.Library;
import com.sun.jna.Native;

// JNA binding for a 2-parameter export of idp-shared; the method name is the exported symbol.
interface IdpSharedBindingTwo extends Library {

    // Singleton instance bound to the idp-shared shared library
    IdpSharedBindingTwo INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingTwo.class);

    int _QVyRGUzrB1gKaVAVg9pph6(Object errOut, Object id);
}
