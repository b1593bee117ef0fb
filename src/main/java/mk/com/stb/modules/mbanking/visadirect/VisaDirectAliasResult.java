/*
 * A mutable holder that the caller fills through the setters and addAvailableCard; every string
 * field stays null until it is set and is stored exactly as given. The card list is the one part
 * with a guaranteed value: it is created empty with the object and is never replaced. Its getter
 * hands it out directly, so changes a caller makes to that list change this result too.
 */
package mk.com.stb.modules.mbanking.visadirect;

import java.util.ArrayList;
import java.util.List;

/**
 * The Visa+ alias of the client (a phone number linked to a card) with the cards that can be
 * linked. The status is one of VisaDirectAliasStatus; the message is the server's reply text.
 */
public class VisaDirectAliasResult {

    /**
     * Final and never null; a result with no cards added yields an empty list rather than null.
     */
    private final List<AvailableCard> availableCards = new ArrayList<>();
    private String messageTypeId;
    private String messageContent;
    /**
     * The card, id type and birth date fields have setters only, so this class keeps them without
     * giving them back.
     */
    private String cardId;
    private String cardName;
    private String cardNumber;
    private String cardExpirationDate;
    private String idType;
    private String visaDirectAliasType;
    private String visaDirectAliasValue;
    private String visaDirectAliasStatus;
    private String paymentType;
    private String name;
    private String surname;
    private String dateOfBirth;
    /**
     * Held apart from availableCards: setting it neither adds it to the list nor checks that it is
     * there, and it may be null.
     */
    private AvailableCard defaultCard;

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

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardExpirationDate(String cardExpirationDate) {
        this.cardExpirationDate = cardExpirationDate;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getVisaDirectAliasType() {
        return visaDirectAliasType;
    }

    public void setVisaDirectAliasType(String visaDirectAliasType) {
        this.visaDirectAliasType = visaDirectAliasType;
    }

    public String getVisaDirectAliasValue() {
        return visaDirectAliasValue;
    }

    public void setVisaDirectAliasValue(String visaDirectAliasValue) {
        this.visaDirectAliasValue = visaDirectAliasValue;
    }

    public String getVisaDirectAliasStatus() {
        return visaDirectAliasStatus;
    }

    public void setVisaDirectAliasStatus(String visaDirectAliasStatus) {
        this.visaDirectAliasStatus = visaDirectAliasStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public AvailableCard getDefaultCard() {
        return defaultCard;
    }

    public void setDefaultCard(AvailableCard defaultCard) {
        this.defaultCard = defaultCard;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<AvailableCard> getAvailableCards() {
        return availableCards;
    }

    /**
     * Appends in call order with no check, so duplicates and null entries are kept.
     */
    public void addAvailableCard(AvailableCard card) {
        availableCards.add(card);
    }
}
