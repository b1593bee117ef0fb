package util.auth.impl;

public class AbstractAuthenticator {
}
