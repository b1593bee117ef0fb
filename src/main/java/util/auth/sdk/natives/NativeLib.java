package util.auth.sdk.natives;

/** Loads the SDK's native library and tracks whether it is in use. */
public final class NativeLib {
    private static String loadedName;

    private NativeLib() {
    }

    public static synchronized void load(String name) {
        if (!name.equals(loadedName)) {
            System.loadLibrary(name);
            loadedName = name;
        }
    }

    public static synchronized void release() {
        loadedName = null;
    }
}
