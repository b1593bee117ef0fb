package util.a.y.nativelib;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA interface for the three-argument native library method.
 */
interface ThreeArgLibrary extends Library {
    /**
     * JNA loads the platform library named idp-shared when this interface is first initialised.
     */
    ThreeArgLibrary INSTANCE = Native.loadLibrary("idp-shared", ThreeArgLibrary.class);

    int _AUFaEesvDbATxSEtUHF3g399Wh9LWPnys(Object context, Object session, Object tokenBytes);
}
