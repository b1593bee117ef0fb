package util.auth.core.error;

/** Whether the SDK adds debug details to what it reports. */
public class DebugMode {

    static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
