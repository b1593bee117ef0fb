package util.idp.bridge;

public class AuthStream {
}
