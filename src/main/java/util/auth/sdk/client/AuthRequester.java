package util.auth.sdk.client;

public class AuthRequester {
}
