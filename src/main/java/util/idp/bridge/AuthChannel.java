package util.idp.bridge;

public class AuthChannel {
}
