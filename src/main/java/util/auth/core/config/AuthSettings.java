package util.auth.core.config;

public class AuthSettings {
}
