/*
 * Reports OOB failures under the fixed error code 5019, with or without an underlying cause.
 */
package util.auth;

import com.welrotec.idp.mobile.oob.OobException;

/** OOB exception with error code 5019. */
public class OobErrorException extends OobException {

    public OobErrorException(Throwable cause, String message) {
        super(5019, cause, message);
    }

    public OobErrorException(String message) {
        super(5019, message);
    }
}
