/*
 * Sends one HTTP request and returns its status and body: getSecretHolder opens a connection to
 * the request's URL, copies each header, posts the body if there is one, then reads the whole
 * answer into memory. A 2xx status returns a SecretHolder; any other status is thrown as an
 * unchecked RequestException, and an I/O failure becomes a CardException.
 */
package util.response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Base of the card layer's requests: sends its HttpRequest and returns the status and body.
 */
public class BaseRequest2 {
    protected HttpRequest setTransactionId;
    protected CardException.DigitalCardConstants requestType;

    protected BaseRequest2(HttpRequest request) {
        this.setTransactionId = request;
    }

    /**
     * Sends the request; a status outside 2xx is thrown as RequestException carrying the answer.
     */
    protected final SecretHolder getSecretHolder() throws CardException {
        try {
            HttpRequest request = setTransactionId;
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            String body = request.getBody();
            // With no body, the request keeps HttpURLConnection's default method, GET.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which can be null; the
            // null check below then leaves the body empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        answer.write(buffer, 0, read);
                    }
                }
            }
            connection.disconnect();
            SecretHolder response = new SecretHolder(status, answer.toByteArray());
            // Checked only after the body is read, so the exception carries the answer; for
            // example, a 302 is below 400, so its body comes from the input stream, yet it is
            // still thrown here.
            if (status < 200 || status >= 300) {
                throw new RequestException(response);
            }
            return response;
        } catch (IOException e) {
            throw new CardException(CardException.ErrorType.INTERNAL_ERROR, e);
        }
    }
}
