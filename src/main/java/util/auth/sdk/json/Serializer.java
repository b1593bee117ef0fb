package util.auth.sdk.json;

import java.lang.reflect.Type;

/** Turns a value of a registered type into JSON. */
public interface Serializer {
    AuthResult serialize(Object src, Type typeOfSrc, ConverterContext context);
}
