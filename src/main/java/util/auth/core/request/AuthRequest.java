package util.auth.core.request;

public interface AuthRequest {
}
