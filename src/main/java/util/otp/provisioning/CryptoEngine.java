package util.otp.provisioning;

public class CryptoEngine {
    public static class CryptoResult {
    }

}
