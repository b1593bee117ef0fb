package util.auth.fingerprint;

/** The fingerprint key store; its keys are kept by the native library, so nothing is held here to reset. */
public class FingerprintKeyStore {

    public void reset() {
    }
}
