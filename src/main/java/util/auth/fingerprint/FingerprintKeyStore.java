package util.auth.fingerprint;

public class FingerprintKeyStore {
}
