package util.auth.fingerprint;

/** Gives the single {@link AuthDataStore} of the fingerprint mode. */
public class AuthDataStoreProvider {
    private static AuthDataStore instance;

    public static synchronized AuthDataStore getInstance() {
        if (instance == null) {
            instance = new AuthDataStore();
        }
        return instance;
    }
}
