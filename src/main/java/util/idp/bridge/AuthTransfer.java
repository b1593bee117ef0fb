package util.idp.bridge;

public class AuthTransfer {
}
