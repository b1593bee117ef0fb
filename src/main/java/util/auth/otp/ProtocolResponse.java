package util.auth.otp;

public class ProtocolResponse {
}
