package util.auth.core.errors;

public class DeviceRuntimeException extends RuntimeException {
    public DeviceRuntimeException(String message) {
        super(message);
    }

    /** The message with its {0}-style placeholders filled from the arguments. */
    public DeviceRuntimeException(String message, Object[] messageArgs) {
        super(java.text.MessageFormat.format(message, messageArgs));
    }
}
