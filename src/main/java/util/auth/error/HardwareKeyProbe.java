package util.auth.error;

import java.util.HashMap;
import java.util.Map;

import util.auth.core.state.StorageObservable;

/** The SDK's module settings, each kept under its module's name. */
public class HardwareKeyProbe {

    private static final HardwareKeyProbe INSTANCE = new HardwareKeyProbe();

    private final Map<String, Object> configs = new HashMap<>();
    private boolean blocked;
    private final StorageObservable observable = new StorageObservable();

    public static HardwareKeyProbe getInstance() {
        return INSTANCE;
    }

    /** Whether the SDK refuses token use, as after a failed integrity check. */
    public boolean isBlocked() {
        return blocked;
    }

    /** Whether a hardware-backed device key can be used; this build has none. */
    public static boolean isAvailable() {
        return false;
    }

    public Object getConfig(String name) {
        return configs.get(name);
    }

    public Object getObservable() {
        return observable;
    }
}
