package util.auth.fingerprint;

public class AuthDataStore {
    public static class Field {
    }

}
