package util.idp.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native connect call: the identifier it is given and the handle it gives back. */
public class AuthConnector {
    private Pointer result;

    public void init() {
    }

    public void setIdentifier(Pointer identifier) {
    }

    public int execute() throws IOException {
        return 0;
    }

    public Pointer getResult() {
        return result;
    }
}
