package util.idp.bridge;

public class AuthExchange {
}
