package util.secure;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/** Turns the result code of a native SDK call into the SDK's exception. */
public final class ApduSender {

    private ApduSender() {
    }

    public static void send(int result) throws IdpException {
        if (result != 0) {
            throw new IdpException(IdpResultDomain.IDP, result, null);
        }
    }
}
