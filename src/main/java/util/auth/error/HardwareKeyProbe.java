package util.auth.error;

/**
 * Tells whether the device's key hardware has been blocked; nothing blocks it here.
 */
public class HardwareKeyProbe {
    private static final HardwareKeyProbe INSTANCE = new HardwareKeyProbe();

    public static HardwareKeyProbe getInstance() {
        return INSTANCE;
    }

    public boolean isBlocked() {
        return false;
    }
}
