package util.idp.oob;

import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.OobConfiguration;
import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.notification.OobNotificationProfile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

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

    /** Fails with an OOB error when IdpCore has not been configured yet. */
    public static void checkInitialized() throws OobException {
        if (!IdpCore.isConfigured()) {
            throw new OobErrorException("IdpCore is not configured");
        }
    }

    /** Fails with an OOB error when IdpCore was configured without the OOB configuration. */
    public static void checkReady() throws OobException {
        checkInitialized();
        try {
            IdpCore.getInstance().getConfiguration(OobConfiguration.class);
        } catch (RuntimeException e) {
            throw new OobErrorException(e, e.getMessage());
        }
    }

    /** A notification profile as the server takes it: its channel and end point in JSON. */
    public static String encodeProfile(OobNotificationProfile profile) throws OobException {
        try {
            return new JSONObject().put("channel", profile.getChannel()).put("endPoint", profile.getEndPoint()).toString();
        } catch (JSONException e) {
            throw new OobErrorException(e, e.getMessage());
        }
    }

    /** The request headers with their values as plain strings. */
    public static Map<String, String> toHeaderMap(Map<String, SecureString> headers) throws OobException {
        Map<String, String> result = new HashMap<String, String>();
        if (headers != null) {
            for (Map.Entry<String, SecureString> header : headers.entrySet()) {
                result.put(header.getKey(), header.getValue() == null ? null : header.getValue().toString());
            }
        }
        return result;
    }
}
