package util.auth.otp;

public class AuthRequest {
}
