package util.secure.auth.error;

import com.sun.jna.Library;
import com.sun.jna.Native;

/** Native handler the SDK calls when an integrity check fails. */
public interface FailureHandler extends Library {
    FailureHandler INSTANCE = Native.loadLibrary("idp-shared", FailureHandler.class);

    void trigger();
}
