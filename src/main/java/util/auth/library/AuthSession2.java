package util.auth.library;

public class AuthSession2 {
}
