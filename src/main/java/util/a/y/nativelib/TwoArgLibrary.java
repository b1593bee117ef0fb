package util.a.y.nativelib;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA interface for the two-argument native library method.
 */
interface TwoArgLibrary extends Library {
    /**
     * JNA resolves idp-shared for the platform when this interface is first initialised.
     */
    TwoArgLibrary INSTANCE = Native.loadLibrary("idp-shared", TwoArgLibrary.class);

    int _96GkERfKh1Emq3sBnmcaukMx9pT7B21Jf(Object session, Object data);
}
