package util.auth.otp;

public class ProtocolMessage {
}
