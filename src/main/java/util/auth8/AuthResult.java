package util.auth8;

/** Dialog setting that util.collect.AuthConstants names; only its default exists. */
public class AuthResult {
    public static final AuthResult DEFAULT = new AuthResult();
}
