/*
 * Serializer that reduces an OOB transaction verification response value to a JSON boolean;
 * serialize casts the object and delegates to convert.
 */
package util.auth.secure;

import com.welrotec.idp.mobile.oob.message.OobTransactionVerifyResponse.OobTransactionVerifyResponseValue;

import java.lang.reflect.Type;

import util.auth.sdk.json.AuthResult;
import util.auth.sdk.json.ConverterContext;
import util.auth.sdk.json.JsonPrimitive;
import util.auth.sdk.json.Serializer;

/** Serializes OOB verification responses into boolean success flags. */
public class VerifyResponseConverter implements Serializer {
    @Override
    public AuthResult serialize(Object src, Type typeOfSrc, ConverterContext
            context) {
        OobTransactionVerifyResponseValue verifyResponseValue =
                (OobTransactionVerifyResponseValue) src;

        return convert(verifyResponseValue, typeOfSrc, context);

    }

    public AuthResult convert(OobTransactionVerifyResponseValue verifyResponseValue,
                                  Type typeOfSrc,
                                  ConverterContext converterContext) {
        // Compares by identity with ACCEPTED. ACCEPTED gives true and every other constant gives
        // false; a null value also gives false instead of throwing.
        return new JsonPrimitive(Boolean.valueOf(verifyResponseValue == OobTransactionVerifyResponseValue.ACCEPTED));
    }
}
