/*
 * Holds one request's URL and kind, fixed at construction, along with headers added by addHeader
 * and an optional body. The getters are package-private, so only the sending code in this package
 * reads them.
 */
package util.response;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request of the card layer: its address, kind, headers and body.
 */
public final class HttpRequest {

    /** Kinds of card request. */
    public enum ActivationStatus {
        DEFAULT,
        UPDATE,
        CARD_DATA,
        getAmount,
        getDeclinedDetails,
        getDeclinedReason,
        KEY_MATERIAL,
        HISTORY,
        ACTIVATION,
        CARD_METADATA,
        CARD_STATUS,
        FORMATTER_STATUS,
        getStatus,
        setDeclinedReason
    }

    private final String url;
    private final ActivationStatus status;
    /**
     * Insertion-ordered, so headers are sent in the order added; adding a name again replaces its
     * value in place.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;

    public HttpRequest(String url, ActivationStatus status) {
        this.url = url;
        this.status = status;
    }

    public final void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public final void setBody(String body) {
        this.body = body;
    }

    final String getUrl() {
        return url;
    }

    final Map<String, String> getHeaders() {
        return headers;
    }

    final String getBody() {
        return body;
    }
}
