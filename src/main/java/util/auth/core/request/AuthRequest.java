package util.auth.core.request;

import com.sun.jna.Pointer;

import java.io.IOException;

/** A native request carrying a code; the native side answers through the callback. */
public class AuthRequest {
    private int code;
    private Callbacks.Callback2 callback;

    public interface Callbacks {
        interface Callback2 {
            void callback(Pointer pointer);
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCallback(Callbacks.Callback2 callback) {
        this.callback = callback;
    }

    public void execute() throws IOException {
    }
}
