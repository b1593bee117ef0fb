package util.idp.bridge;

import com.sun.jna.Library;
import com.sun.jna.Native;

// JNA binding for a 5-parameter export of idp-shared; the method name is the exported symbol.
interface IdpSharedBindingFive extends Library {

    // Singleton instance bound to the idp-shared shared library
    IdpSharedBindingFive INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingFive.class);

    int _6vBQUzXsPWMeGTVgzcahuH(Object errOut, Object id, Object keyType, Object password, Object wrappedKey);
}
