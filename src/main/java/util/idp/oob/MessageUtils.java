package util.idp.oob;

import com.welrotec.idp.mobile.oob.OobException;

import util.auth.OobErrorException;

public class MessageUtils {

    /** Fails with an OOB error when a message could not be read at all. */
    public static void checkNotNull(Object message, String error) throws OobException {
        if (message == null) {
            throw new OobErrorException(error);
        }
    }

    /** Fails with an OOB error naming the mandatory field the message lacks. */
    public static void checkField(Object value, String error, String field) throws OobException {
        if (value == null) {
            throw new OobErrorException(error + field);
        }
    }
}
