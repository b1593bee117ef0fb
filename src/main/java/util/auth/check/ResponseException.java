package util.auth.check;

public class ResponseException extends Exception {
    public ResponseException(String message) {
        super(message);
    }
}
