package util.idp.bridge;

import com.sun.jna.Library;
import com.sun.jna.Native;

// JNA binding for a 7-parameter export of idp-shared; the method name is the exported symbol.
interface IdpSharedBindingSeven extends Library {

    // Singleton instance bound to the idp-shared shared library
    IdpSharedBindingSeven INSTANCE = Native.loadLibrary("idp-shared", IdpSharedBindingSeven.class);

    int _Smm1KwaVWWLSo81Qs6rKSN(Object errOut, Object filter, Object curve, Object ctx, Object password, Object idOut, Object pubkeyOut);
}
