/*
 * Wraps a Gson instance for JSON conversion; the public constructor uses default Gson settings,
 * while the package-private one takes the instance a serializer builder configured.
 */
package util.auth.core.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import util.auth.sdk.json.DeserializeException;

/** Reads and writes JSON with the adapters a {@link SerializerBuilder} registered. */
public class Deserializer {
    private final Gson gson;

    public Deserializer() {
        this(new Gson());
    }

    Deserializer(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> type) throws DeserializeException {
        try {
            // A null JSON string gives null rather than an exception.
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            // Only Gson's parse failures become the checked DeserializeException; other runtime
            // errors pass through unchanged.
            throw new DeserializeException(e);
        }
    }
}
