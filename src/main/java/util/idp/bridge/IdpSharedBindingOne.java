package util.idp.bridge;

import com.sun.jna.Library;
import com.sun.jna.Native;

// JNA binding for a 2-parameter export of idp-shared; the method name is the exported symbol.
interface IdpSharedBindingOne extends Library {

    // Singleton instance bound to the idp-shared shared library
    IdpSharedBindingOne INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingOne.class);

    int _KxFg3nbC2dmSsCDYGQHco(Object errOut, Object statusOut);
}
