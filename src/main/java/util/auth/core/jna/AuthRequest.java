package util.auth.core.jna;

public class AuthRequest {
}
