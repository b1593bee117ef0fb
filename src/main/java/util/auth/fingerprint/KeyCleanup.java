package util.auth.fingerprint;

public class KeyCleanup {
}
