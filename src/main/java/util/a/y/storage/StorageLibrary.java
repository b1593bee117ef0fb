package util.a.y.storage;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.ptr.PointerByReference;

/** Native calls that create or open stored tokens and results; each returns its result code. */
public interface StorageLibrary extends Library {
    StorageLibrary INSTANCE = Native.loadLibrary("idp-shared", StorageLibrary.class);

    int values(PointerByReference handle, String tokenName, byte[] data, int length);

    int values(PointerByReference handle, String resultDomain);

    int AuthInput(PointerByReference handle, String tokenName);

    int AuthMode(PointerByReference handle, String resultDomain);

    int valueOf(PointerByReference handle, String resultDomain, byte[] data, int length);

    int AuthResultCode(PointerByReference handle, String tokenName);
}
