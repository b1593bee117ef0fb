/*
 * The builder passes its header map straight through, so the caller, the builder and the built
 * params all share one map; getParams returns it uncopied, and a later change to the map shows
 * everywhere.
 */
package util.auth.model;

import java.util.Map;

/**
 * Options sent along with a request: the extra HTTP headers.
 */
public class AuthParams {
    private final Map<String, String> headers;

    AuthParams(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getParams() {
        return headers;
    }

    public static class RegistrationOptionsBuilder {
        private final Map<String, String> headers;

        public RegistrationOptionsBuilder(Map<String, String> headers) {
            this.headers = headers;
        }

        public AuthParams build() {
            return new AuthParams(headers);
        }
    }

}
