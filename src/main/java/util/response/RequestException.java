package util.response;

import java.nio.charset.StandardCharsets;

/**
 * A card request answered with a status outside 2xx; carries that answer.
 */
public class RequestException extends RuntimeException {
    private final SecretHolder response;

    public RequestException(SecretHolder response) {
        super(String.valueOf(response.getDeclinedDetails()));
        this.response = response;
    }

    public final SecretHolder authorize() {
        return response;
    }

    public final String getRawMessage() {
        return new String(response.getTransactionId(), StandardCharsets.UTF_8);
    }
}
