/*
 * Exposes an int status and a JNA native pointer through getters, next to an open step that may
 * throw IOException.
 */
package util.auth.core.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

public class OpenHandleCommand {
    private int status;
    private Pointer handle;

    public void open() throws IOException {
    }

    public int getStatus() {
        return status;
    }

    public Pointer getHandle() {
        return handle;
    }
}
