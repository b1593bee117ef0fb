package util.idp.bridge;

/** One native MAC call on a data buffer of given length under a key and IV hash: the MAC and its length it gives back. */
public class AuthStream extends AuthExchange {
    public void setDataLength(int dataLength) {
    }
}
