package util.biometric.auth;

public class AuthPromptCallback {
}
