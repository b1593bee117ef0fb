package util.auth.sdk.json;

import com.google.gson.JsonElement;

/** A JSON value produced by a {@link Serializer} and read by a {@link Deserializer2}; it holds Gson's tree. */
public class AuthResult {
    private final JsonElement element;

    public AuthResult(JsonElement element) {
        this.element = element;
    }

    public JsonElement getElement() {
        return element;
    }

    public JsonPrimitive asPrimitive() {
        return new JsonPrimitive(element.getAsJsonPrimitive());
    }
}
