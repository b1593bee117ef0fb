package util.secure.auth;

/** One entry of a {@link SecureAuthModes} list; callers use none of its members. */
class AuthEntry {
}
