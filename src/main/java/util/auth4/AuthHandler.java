package util.auth4;

public interface AuthHandler {
}
