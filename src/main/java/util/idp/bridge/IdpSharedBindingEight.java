package util.idp.bridge;

import com.sun.jna.Library;
import com.sun.jna.Native;

// JNA binding for an 8-parameter export of idp-shared; the method name is the exported symbol.
interface IdpSharedBindingEight extends Library {

    // Singleton instance bound to the idp-shared shared library
    IdpSharedBindingEight INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingEight.class);

    int _L2XZBjoHbnyuzwb5gHSd3PVTjcCFPkRSC(Object errOut, Object ctx, Object fileName, Object flags, Object id, Object partition, Object password,
            Object handleOut);
}
