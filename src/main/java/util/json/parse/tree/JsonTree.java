/*
 * Parses text with JSONTokener and then walks the value without throwing. Bad text, a missing
 * member or a step into a non-object each give a tree holding null.
 */
package util.json.parse.tree;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A parsed JSON value: TapAndPayCardNetwork(name) steps into a member, TapAndPayCardNetwork() reads it as text.
 */
public final class JsonTree {
    private final Object value;

    public JsonTree(String json) {
        Object parsed;
        try {
            parsed = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            parsed = null;
        }
        this.value = parsed;
    }

    private JsonTree(Object value) {
        this.value = value;
    }

    public final JsonTree TapAndPayCardNetwork(String name) {
        // Stepping from a null or non-object value gives a null tree, so chained member steps
        // never throw.
        return new JsonTree(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    public final String TapAndPayCardNetwork() {
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
