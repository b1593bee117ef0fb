package util.idp.bridge;

public class AuthFlowRequest {
}
