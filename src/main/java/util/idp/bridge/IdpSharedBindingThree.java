package util.idp.bridge;

import com.sun.jna.Library;
import com.sun.jna.Native;

// JNA binding for a 3-parameter export of idp-shared; the method name is the exported symbol.
interface IdpSharedBindingThree extends Library {

    // Singleton instance bound to the idp-shared shared library
    IdpSharedBindingThree INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingThree.class);

    int _5NMi86eGma22SN9xJ3fWk872u8xLktjhN(Object errOut, Object ctx, Object id);
}
