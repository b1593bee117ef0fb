package util.auth.session;

public class AuthInputData {
}
