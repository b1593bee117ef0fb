package util.auth.core.parser;

public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
