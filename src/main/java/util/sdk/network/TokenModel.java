package util.sdk.network;

/** The address of the TPC token server. */
public class TokenModel {

    private final String url;

    private TokenModel(String url) {
        this.url = url;
    }

    public static TokenModel parse(String url) {
        return new TokenModel(url);
    }
}
