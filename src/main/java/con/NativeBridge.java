package con;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

/**
 * JNA direct mapping: the static native method binds to the idp-shared export of the same name.
 */
public final class NativeBridge {
    static {
        Native.register("idp-shared");
    }

    private NativeBridge() {
    }

    public static native int _5yVB6izTkTYrFhXFnPkGbcRMcLK2jnk2D(Pointer a, Pointer b, Pointer c, Pointer d, Pointer e);
}
