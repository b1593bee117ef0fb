package util.auth8;

public class AuthFlags {
    public static final AuthFlags DEFAULT = new AuthFlags();
}
