package util.auth7;

public class AuthKind {
    public static int AuthResultCode;
    public static int DEFAULT;
}
