package util.oob.message;

import com.welrotec.idp.mobile.oob.message.OobFetchMessageCallback;

/** Fetches and acknowledges OOB messages and reports each request's outcome to its callback. */
public class OobMessageService {

    void handleSuccessfulFetchResponse(OobFetchMessageCallback callback, OobFetchResponse response) {
        callback.onFetchMessageResult(response);
    }
}
