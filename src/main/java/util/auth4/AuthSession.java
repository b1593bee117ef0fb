package util.auth4;

public class AuthSession {
}
