package util.oob.message;

import com.welrotec.idp.mobile.oob.message.OobMessage;

/**
 * Base class for all OOB messages by adding ID and provider ID.
 */
public abstract class AbstractOobMessage implements OobMessage {
    protected String messageId;
    protected String providerId;

    @Override
    public String getMessageId() {
        return messageId;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }
}
