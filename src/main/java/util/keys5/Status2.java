package util.keys5;

/** Result codes a handshake response carries. */
public enum Status2 {
    NO_ERROR,
    SERVER_ERROR,
    INVALID_REQUEST,
    UNSUPPORTED_VERSION,
    INVALID_PUBLIC_KEY,
    INVALID_SESSION_IDENTIFIER,
    INVALID_TIMESTAMP
}
