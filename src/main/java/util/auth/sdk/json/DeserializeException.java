package util.auth.sdk.json;

public class DeserializeException extends Exception {
    public DeserializeException(String message) {
        super(message);
    }
}
