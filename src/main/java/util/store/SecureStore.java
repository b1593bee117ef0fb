package util.store;

import android.content.Context;

import util.card2.SecureCardStore;
import util.card2.StorageException;

/**
 * The card session's encrypted store: its access token and its refresh token.
 */
public final class SecureStore extends SecureCardStore {
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";

    private SecureStore(Context context) throws StorageException {
        super(context);
    }

    public static SecureStore getInstance(Context context) throws StorageException {
        return new SecureStore(context);
    }

    /** Stores args[1] as the refresh token of the store in args[0]; the int arguments are ignored. */
    public static Object D1CCallback(Object[] args, int code, int mask, int hash) {
        try {
            return ((SecureStore) args[0]).putCard(REFRESH_TOKEN, (byte[]) args[1]);
        } catch (StorageException e) {
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /** The access token, or null. */
    public final byte[] setFormat() throws StorageException {
        return getCardData(ACCESS_TOKEN);
    }

    /** Stores the access token. */
    public final void getIntegerCode(byte[] accessToken) throws StorageException {
        putCard(ACCESS_TOKEN, accessToken);
    }

    /** The refresh token, or null. */
    public final byte[] read() throws StorageException {
        return getCardData(REFRESH_TOKEN);
    }

    public final void clearData() throws StorageException {
        deleteCard(ACCESS_TOKEN);
    }

    public final void clearKeys() throws StorageException {
        deleteCard(REFRESH_TOKEN);
    }
}
