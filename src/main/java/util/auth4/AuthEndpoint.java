package util.auth4;

public class AuthEndpoint {
    public static int FETCH;
    public static int QUERY;
    public static int SYNC;
}
