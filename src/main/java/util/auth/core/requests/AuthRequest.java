package util.auth.core.requests;

public class AuthRequest {
}
