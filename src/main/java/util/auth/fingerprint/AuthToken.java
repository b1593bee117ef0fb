package util.auth.fingerprint;

public class AuthToken {
}
