/*
 * Adds an acknowledgment flag and an expiration date to the fields inherited from
 * AbstractOobMessage. Setters let the header parser fill these and the inherited messageId and
 * providerId one at a time.
 */
package util.oob.message;

import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;

import java.util.Date;

/** Base class for incoming OOB messages, filled from the header they arrived with. */
public abstract class AbstractOobRequest extends AbstractOobMessage implements OobIncomingMessage {
    protected boolean acknowledgmentRequested;
    protected Date expirationDate;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setAcknowledgmentRequested(boolean acknowledgmentRequested) {
        this.acknowledgmentRequested = acknowledgmentRequested;
    }

    /**
     * The Date reference is stored as given, without a copy.
     */
    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }
}
