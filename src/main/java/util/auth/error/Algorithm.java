package util.auth.error;

public class Algorithm {
    public static int DEFAULT;
    public static int INSTANCE;
    public static int instance;
}
