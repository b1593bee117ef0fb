package util.idp.bridge;

public class AuthConnector {
}
