package util.auth8;

/** Dialog setting that util.collect.AuthConstants names; only its default exists. */
public class AuthState {
    public static final AuthState DEFAULT = new AuthState();
}
