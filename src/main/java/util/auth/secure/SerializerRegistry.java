/*
 * Builds one shared SerializerBuilder on first use. It holds the defaults plus custom converters
 * for Date, SecureString, SecureByteArray and the out-of-band verify and signing response values,
 * and returns a Deserializer built from it. Registration happens once, and every call builds from
 * that same builder.
 */
package util.auth.secure;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.message.OobTransactionSigningResponse;
import com.welrotec.idp.mobile.oob.message.OobTransactionVerifyResponse;

import java.util.Date;

import util.auth.core.json.Deserializer;
import util.auth.core.json.SerializerBuilder;

public final class SerializerRegistry {
   private static SerializerBuilder registry;

   /**
    * synchronized makes concurrent first calls see one builder, so the converters are registered
    * once rather than into two competing builders.
    */
   public static synchronized Deserializer getDeserializer() {
      if(registry == null) {
         registry = new SerializerBuilder().withDefaults();
         registry.applySettings();
         // A type may take several handlers: Date gets a deserializer and a serializer, and
         // SecureString and SecureByteArray get three each.
         registry.register(Date.class, new DateDeserializer());
         registry.register(Date.class, new DateSerializer());
         registry.register(SecureString.class, new AuthModeStringResolver());
         registry.register(SecureString.class, new SecureStringConverter());
         registry.register(SecureString.class, new SecureStringProvider());
         registry.register(SecureByteArray.class, new SecureByteArrayDeserializer());
         registry.register(SecureByteArray.class, new SecureByteArraySerializer());
         registry.register(SecureByteArray.class, new SecureByteArrayProvider());
         registry.register(OobTransactionVerifyResponse.OobTransactionVerifyResponseValue.class, new VerifyResponseConverter());
         registry.register(OobTransactionSigningResponse.OobTransactionSigningResponseValue.class, new SigningResultSerializer());
      }

      // build() runs on every call, including after the first. Only the registration is skipped
      // once the builder exists.
      return registry.build();
   }
}
