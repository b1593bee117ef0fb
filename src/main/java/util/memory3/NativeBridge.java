package util.memory3;

import com.sun.jna.Pointer;

/** Callbacks the native library calls with two pointers. */
public interface NativeBridge {
    interface NativeApi {
        interface PointerCallback {
            int callback(Pointer first, Pointer second);
        }
    }
}
