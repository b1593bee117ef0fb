package util.auth.fingerprint;

public class CardSessionHelper {
    public static class KeyUsage {
    }

}
