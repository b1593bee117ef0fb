package util.auth.device;

public class FingerprintSession {
}
