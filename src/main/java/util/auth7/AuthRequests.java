package util.auth7;

/** Opens sessions on a named secure storage. */
public class AuthRequests {

    public static AuthSession create(AuthRequestMode mode, String name) {
        return new AuthSession(mode, name);
    }
}
