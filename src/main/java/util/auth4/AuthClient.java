package util.auth4;

public class AuthClient {
}
