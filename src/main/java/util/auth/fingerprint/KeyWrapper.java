package util.auth.fingerprint;

public class KeyWrapper {
    public static int INSTANCE;
}
