package util.auth7;

public class AuthSession {
}
