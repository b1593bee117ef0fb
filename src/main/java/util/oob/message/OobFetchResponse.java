/*
 * Wraps a fetch result for pending OOB messages and turns the result header's payload into an
 * incoming message object. The success constructor deserializes the payload with the handler
 * registered for the payload's message type, or with GenericMessageHandler when none is
 * registered, then copies header metadata onto the message. The error constructors only hand the
 * exception and any partial result to the superclass, so their message stays null.
 */
package util.oob.message;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobFetchMessageResponse;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobIncomingMessageHandler;
import com.welrotec.idp.mobile.oob.messagehandler.OobMessageHandlerRegistry;

import java.io.UnsupportedEncodingException;

import util.oob.codec.GenericMessageHandler;
import util.auth.model.AuthModels.BaseResult;
import util.auth.model.Header;
import util.auth.model.AuthModels.KeyedResult;
import util.auth.PendingMessageResponse;
import util.secure.ArgChecks;

/**
 * OOB fetch notification response implementation of {@link OobFetchMessageResponse}
 * and {@link PendingMessageResponse}.
 */
public class OobFetchResponse extends PendingMessageResponse implements OobFetchMessageResponse {
    private AbstractOobRequest message;

    OobFetchResponse(KeyedResult response) throws UnsupportedEncodingException, OobException {
        super(response);

        // A missing response or header skips loading, leaving getOobIncomingMessage returning
        // null.
        if (response != null && response.header != null) {
            loadFrom(response.header);
        }
    }

    OobFetchResponse(OobException ex, BaseResult partialResponse) {
        super(partialResponse, ex, null);
    }

    OobFetchResponse(OobException ex) {
        super(ex);
    }

    @Override
    public OobIncomingMessage getOobIncomingMessage() {
        return this.message;
    }


    // LOADING

    private void loadFrom(Header header) throws UnsupportedEncodingException, OobException {
        // The registry is asked twice, once to check registration and once to fetch the handler.
        if (OobMessageHandlerRegistry.getInstance().isRegistered(header.payload.messageType)) {
            OobIncomingMessageHandler msgHandler =
                    (OobIncomingMessageHandler)
                            OobMessageHandlerRegistry.getInstance().getOobMessageHandler(header.payload.messageType);
            // The handler's result is cast to AbstractOobRequest, so a handler returning another
            // OobIncomingMessage type fails here with a ClassCastException.
            this.message = (AbstractOobRequest) msgHandler.deserialize(header.payload.messageType, header.payload.body);
        } else {
            this.message = (AbstractOobRequest) new GenericMessageHandler().deserialize(header.payload.messageType, header.payload.body);
        }

        // A handler may return null, in which case no metadata is applied.
        if (this.message != null) {
            this.message.setMessageId(header.messageId);
            this.message.setProviderId(header.providerId);
            this.message.setAcknowledgmentRequested(header.acknowledgmentRequested);
            // The header's expiration value is converted to a Date through ArgChecks.toDate.
            this.message.setExpirationDate(ArgChecks.toDate(header.expirationDate));
        }
    }
}
