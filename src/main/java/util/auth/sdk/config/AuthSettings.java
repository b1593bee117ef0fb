package util.auth.sdk.config;

public class AuthSettings {
}
