/*
 * Serializer that writes a SecureString as a JSON primitive holding its toString() text; serialize
 * casts the object and delegates to convert.
 */
package util.auth.secure;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.lang.reflect.Type;

import util.auth.sdk.json.AuthResult;
import util.auth.sdk.json.ConverterContext;
import util.auth.sdk.json.JsonPrimitive;
import util.auth.sdk.json.Serializer;

/** Serializes SecureString instances as plain JSON strings. */
public class SecureStringConverter implements Serializer {
    @Override
    public AuthResult serialize(Object src, Type typeOfSrc, ConverterContext
            context) {
        // The cast throws ClassCastException if this serializer receives an object that is not a
        // SecureString.
        SecureString secureString = (SecureString) src;
        return convert(secureString, typeOfSrc, context);
    }

    public AuthResult convert(SecureString secureString,
                                  Type typeOfSrc,
                                  ConverterContext converterContext) {
        // A null value gives a null node instead of a JSON string.
        if (secureString == null) {
            return null;
        }
        return new JsonPrimitive(secureString.toString());
    }
}
