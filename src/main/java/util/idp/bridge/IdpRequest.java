package util.idp.bridge;

public class IdpRequest {
}
