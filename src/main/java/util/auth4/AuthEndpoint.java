package util.auth4;

/** The request kinds the requesters send; code() is the method name a request carries. */
public enum AuthEndpoint {
    FETCH,
    QUERY,
    SYNC;

    public String code() {
        return name();
    }
}
