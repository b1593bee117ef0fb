package util.auth.fingerprint;

public class SensitiveString {
}
