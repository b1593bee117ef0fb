/*
 * Turns the raw bytes of an incoming out-of-band message into a transaction signing request. The
 * bytes are read as UTF-8 text and passed to the shared JSON deserializer from SerializerRegistry.
 * A parse failure comes back as an OobErrorException that carries the original cause and message.
 */
package util.auth.oob.handlers;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;
import com.welrotec.idp.mobile.oob.message.OobTransactionSigningRequestImpl;
import com.welrotec.idp.mobile.oob.messagehandler.OobIncomingMessageHandler;

import java.nio.charset.StandardCharsets;

import util.auth.OobErrorException;
import util.auth.sdk.json.DeserializeException;
import util.auth.secure.SerializerRegistry;

/** Reads an incoming transaction signing request. */
public class OobMessageCodec implements OobIncomingMessageHandler {

    @Override
    public OobIncomingMessage deserialize(String contentType, byte[] message) throws OobException {
        try {
            // contentType is not consulted, so every message is parsed as a transaction signing
            // request; a null message fails in the String constructor with a NullPointerException,
            // which this catch does not cover.
            return SerializerRegistry.getDeserializer().fromJson(new String(message, StandardCharsets.UTF_8),
                    OobTransactionSigningRequestImpl.class);
        } catch (DeserializeException e) {
            // Keeping the DeserializeException as the cause leaves the parse error visible to
            // whoever handles the OOB failure.
            throw new OobErrorException(e, e.getMessage());
        }
    }
}
