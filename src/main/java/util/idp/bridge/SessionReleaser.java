package util.idp.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native call that frees a session. */
public class SessionReleaser {
    private Pointer session;
    private int status;

    public void setSession(Pointer session) {
        this.session = session;
    }

    public int execute() throws IOException {
        return status;
    }
}
