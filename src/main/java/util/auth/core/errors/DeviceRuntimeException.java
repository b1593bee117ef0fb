package util.auth.core.errors;

public class DeviceRuntimeException extends RuntimeException {
    public DeviceRuntimeException(String message) {
        super(message);
    }
}
