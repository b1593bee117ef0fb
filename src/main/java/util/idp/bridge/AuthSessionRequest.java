package util.idp.bridge;

import com.sun.jna.Pointer;

/** One native session call: the session it is given and the handle it gives back. */
public class AuthSessionRequest extends AuthConnector {

    public void open() {
    }

    public void setSession(Pointer session) {
    }
}
