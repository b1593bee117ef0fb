package util.idp.bridge;

public class AuthSessionRequest {
}
