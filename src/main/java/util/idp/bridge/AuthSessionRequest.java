package util.idp.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native session call: the session it is given and the handle it gives back. */
public class AuthSessionRequest {
    private Pointer session;
    private Pointer result;
    private int status;

    public void open() {
    }

    public void setSession(Pointer session) {
        this.session = session;
    }

    public int execute() throws IOException {
        return status;
    }

    public Pointer getResult() {
        return result;
    }
}
