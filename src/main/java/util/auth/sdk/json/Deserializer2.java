package util.auth.sdk.json;

import java.lang.reflect.Type;

/** Turns JSON back into a value of a registered type. */
public interface Deserializer2 {
    Object deserialize(AuthResult json, Type typeOfT, DeserializationContext context) throws DeserializeException;
}
