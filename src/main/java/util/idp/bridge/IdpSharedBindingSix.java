package util.idp.bridge;

import com.sun.jna.Library;
import com.sun.jna.Native;

// JNA binding for a 5-parameter export of idp-shared; the method name is the exported symbol.
interface IdpSharedBindingSix extends Library {

    // Singleton instance bound to the idp-shared shared library
    IdpSharedBindingSix INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingSix.class);

    int _Smm1KwaVWWL8a8yK54meBx(Object errOut, Object id, Object keyType, Object password, Object wrappedKey);
}
