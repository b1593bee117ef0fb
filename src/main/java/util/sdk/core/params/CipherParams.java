package util.sdk.core.params;

/** Parameters of the key derivation: the MAC algorithm it iterates. */
public final class CipherParams {
    public static final CipherParams DEFAULT = new CipherParams("HmacSHA256");

    private final String macAlgorithm;

    public CipherParams(String macAlgorithm) {
        this.macAlgorithm = macAlgorithm;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }
}
