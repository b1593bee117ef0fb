/*
 * A JNA mapping of functions in the native idp-shared library. Each function takes a session
 * handle, and each read writes its result into the array passed to it.
 */
package util.a.y.storage;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

/** Native calls that read a stored token session's fields; each returns its result code. */
public interface NativeSessionBridge extends Library {
    /**
     * Loaded when the interface is first initialised; if the library cannot be found, JNA throws
     * UnsatisfiedLinkError at that point.
     */
    NativeSessionBridge INSTANCE = Native.loadLibrary("idp-shared", NativeSessionBridge.class);

    int readState(Pointer handle, int[] state);

    int readType(Pointer handle, byte[] type);

    int readVersion(Pointer handle, int[] version);

    int readCounter(Pointer handle, int[] counter);

    int readLength(Pointer handle, int[] length);

    int readMaxCount(Pointer handle, int[] maxCount);

    int readFlags(Pointer handle, byte[] flags);

    int readSlot(Pointer handle, byte[] slot);

    int readData(Pointer handle, byte[] data, int[] length);

    int readHeader(Pointer handle, byte[] header);

    int readParameters(Pointer handle, int[] parameters);

    int fetch(Pointer handle);

    int release(Pointer handle);
}
