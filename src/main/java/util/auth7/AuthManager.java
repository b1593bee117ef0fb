package util.auth7;

public class AuthManager {
}
