package util.auth.fingerprint;

public final class ProviderHolder {
    private static CardSessionHelper instance;

    // creates the shared helper on first use
    public static synchronized CardSessionHelper getInstance() {
        if (instance == null) {
            instance = new DefaultCardSessionHelper();
        }
        return instance;
    }
}
