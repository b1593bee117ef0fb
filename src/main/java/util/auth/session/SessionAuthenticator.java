package util.auth.session;

public class SessionAuthenticator {
}
