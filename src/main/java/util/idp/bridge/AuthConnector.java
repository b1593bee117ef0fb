package util.idp.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native connect call: the identifier it is given and the handle it gives back. */
public class AuthConnector {
    private Pointer identifier;
    private Pointer result;
    private int status;

    public void init() {
    }

    public void setIdentifier(Pointer identifier) {
        this.identifier = identifier;
    }

    public int execute() throws IOException {
        return status;
    }

    public Pointer getResult() {
        return result;
    }
}
