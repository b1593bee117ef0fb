package util.auth.sdk.json;

public class AuthResult {
}
