package util.auth.core.model;

public class AuthState {
    public static int AuthInput;
    public static int AuthMode;
    public static int AuthResultCode;
    public static int valueOf;
    public static int values;
}
