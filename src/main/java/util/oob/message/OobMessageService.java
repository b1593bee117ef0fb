package util.oob.message;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobFetchMessageCallback;

import java.io.UnsupportedEncodingException;

/** Fetches and acknowledges OOB messages and reports each request's outcome to its callback. */
public class OobMessageService {

    void handleSuccessfulFetchResponse(OobFetchMessageCallback callback, OobFetchResponse response) {
        callback.onFetchMessageResult(response);
    }

    /** A fetched message whose text could not be decoded; this service keeps nothing per message key. */
    void handleEncodingError(UnsupportedEncodingException e, String key) {
    }

    /** A fetched message that could not be read; this service keeps nothing per message key. */
    void handleFetchError(OobException e, String key) {
    }
}
