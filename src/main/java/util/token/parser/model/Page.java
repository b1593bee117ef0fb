/*
 * The constructor decodes the token once and later calls only read the parsed payload. Any failure
 * to split, decode or parse, a null token included, leaves an empty payload, so every claim reads
 * as absent and there is no expiry.
 */
package util.token.parser.model;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON web token read without verification: its payload claims and expiry.
 */
public final class Page {
    private final JSONObject payload;

    public Page(String token) {
        JSONObject parsed;
        try {
            String[] parts = token.split("\\.");
            // The second dot-separated part is the payload, in unpadded URL-safe Base64.
            byte[] json = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            parsed = new JSONObject(new String(json, StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            parsed = new JSONObject();
        }
        this.payload = parsed;
    }

    /** A claim of the payload. */
    public static final class Claim {
        private final Object value;

        Claim(Object value) {
            this.value = value;
        }

        public String asString() {
            return value instanceof String ? (String) value : null;
        }
    }

    public Claim getClaim(String name) {
        return new Claim(payload.opt(name));
    }

    public Date getExpiresAt() {
        // exp is in seconds; for example exp 1700 becomes 1,700,000 ms.
        return payload.has("exp") ? new Date(payload.optLong("exp") * 1000L) : null;
    }

    /** True while the token has not expired, allowing leeway seconds. */
    public boolean checkTime(long leeway) {
        Date expiresAt = getExpiresAt();
        // No expiry counts as valid. With leeway 30, a token whose exp is 1,000 s stays valid
        // until the clock reads 1,030,000 ms.
        return expiresAt == null || System.currentTimeMillis() - leeway * 1000L <= expiresAt.getTime();
    }
}
