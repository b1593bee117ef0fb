/*
 * A plain holder filled field by field through setters, with every value kept exactly as the text
 * it was given; nothing here parses, checks or defaults a field, so each stays null until it is
 * set. Readers get back only the message type, the message text and the object GUID.
 */
package mk.com.stb.modules.mbanking.visadirect;

/**
 * Reply to a Visa Direct payment: the server message and the payment as it was booked.
 */
public class ProcessPaymentVisaDirectResult {

    /**
     * The message pair carries the server's reply, and the remaining fields describe the booked
     * payment.
     */
    private String messageTypeId;
    private String messageContent;
    private String objectGUID;
    /**
     * Amount and fee stay strings, so any number parsing or rounding is left to whoever reads
     * them.
     */
    private String amount;
    private String feeMKD;
    private String currency;
    private String senderAccount;
    private String recipientType;
    private String recipientAliasType;
    private String recipientAlias;
    private String paymentType;
    private String aliasType;

    public String getMessageTypeId() {
        return messageTypeId;
    }

    public void setMessageTypeId(String messageTypeId) {
        this.messageTypeId = messageTypeId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getObjectGUID() {
        return objectGUID;
    }

    public void setObjectGUID(String objectGUID) {
        this.objectGUID = objectGUID;
    }

    /**
     * From here on the fields only have setters, so this class stores these values without handing
     * them back.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFeeMKD(String feeMKD) {
        this.feeMKD = feeMKD;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSenderAccount(String senderAccount) {
        this.senderAccount = senderAccount;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public void setRecipientAliasType(String recipientAliasType) {
        this.recipientAliasType = recipientAliasType;
    }

    public void setRecipientAlias(String recipientAlias) {
        this.recipientAlias = recipientAlias;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setAliasType(String aliasType) {
        this.aliasType = aliasType;
    }
}
