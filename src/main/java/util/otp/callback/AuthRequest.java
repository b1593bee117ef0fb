package util.otp.callback;

public class AuthRequest {
}
