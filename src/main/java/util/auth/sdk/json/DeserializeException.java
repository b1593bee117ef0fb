package util.auth.sdk.json;

/**
 * A checked exception that only wraps a cause, caught by OobMessageCodec.
 */
public class DeserializeException extends Exception {
    public DeserializeException(Throwable cause) {
        super(cause);
    }
}
