package util.auth.core.service;

public class AuthServiceProvider {
}
