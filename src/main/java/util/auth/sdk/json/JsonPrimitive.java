/*
 * Wraps a Java value as a Gson primitive element, which the AuthResult base class holds. Values
 * are read back as a string or a long through Gson's own conversions.
 */
package util.auth.sdk.json;

import com.google.gson.JsonElement;

/** A JSON string, number or boolean value. */
public class JsonPrimitive extends AuthResult {

    public JsonPrimitive(Object value) {
        super(toElement(value));
    }

    private static JsonElement toElement(Object value) {
        if (value instanceof com.google.gson.JsonPrimitive) {
            return (com.google.gson.JsonPrimitive) value;
        }
        if (value instanceof Boolean) {
            return new com.google.gson.JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new com.google.gson.JsonPrimitive((Number) value);
        }
        // Anything that is not a Gson primitive, Boolean or Number becomes its String.valueOf
        // text, so null turns into the string "null".
        return new com.google.gson.JsonPrimitive(String.valueOf(value));
    }

    public String asString() {
        return getElement().getAsString();
    }

    /**
     * A string primitive is parsed here, so "42" gives 42, while a non-numeric string or a boolean
     * throws NumberFormatException.
     */
    public long asLong() {
        return getElement().getAsLong();
    }
}
