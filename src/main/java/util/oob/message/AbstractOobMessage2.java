/*
 * Serializes an outgoing message into an envelope of bytes tagged with the message's MIME type.
 * The MIME type picks a serializer from the shared handler registry, and a generic handler is used
 * when no handler is registered for that type. Subclasses supply the MIME type and content, and
 * the message ID written here is a field inherited from the parent class.
 */
package util.oob.message;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobMessageHandlerRegistry;
import com.welrotec.idp.mobile.oob.messagehandler.OobOutgoingMessageHandler;

import util.auth.model.Envelope;
import util.oob.codec.GenericMessageHandler;

import java.io.UnsupportedEncodingException;

/**
 * Base class for outgoing OOB messages.
 * This class provides basic implementations for the OobOutgoingMessage interface
 */
public abstract class AbstractOobMessage2 extends AbstractOobMessage
        implements OobOutgoingMessage, IpmsContentBuilder {

    /**
     * Setter for the message ID.
     * @param messageId the message ID
     */
    @Override
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /** {@inheritDoc} */
    @Override
    public Envelope buildIpmsContent() throws UnsupportedEncodingException, OobException {
        byte[] bytes;
        String mimeType = getMessageMIMEType();

        // The registry is asked twice, once for membership and once for the handler; the cast
        // throws ClassCastException if the registered handler is not an outgoing one.
        if (OobMessageHandlerRegistry.getInstance().isRegistered(mimeType)) {
            OobOutgoingMessageHandler handler = (OobOutgoingMessageHandler) OobMessageHandlerRegistry.getInstance().getOobMessageHandler(mimeType);
            bytes = handler.serialize(this);
        } else {
            bytes = new GenericMessageHandler().serialize(this);
        }

        return new Envelope.Builder(bytes, mimeType).build();
    }
}
