package util.secure.auth;

/** Base of an auth mode: its name. */
abstract class AuthModeBase {
    protected String modeName;
}
