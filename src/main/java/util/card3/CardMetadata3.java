/*
 * Immutable card record: the id and name go up to the TitledLabel superclass, while the title,
 * value and payment request are kept here and returned unchanged by the getters.
 */
package util.card3;

import util.payment.PaymentRequest;

public final class CardMetadata3 extends util.card.model.TitledLabel {
    private final String cardTitle;

    private final String cardValue;

    private final PaymentRequest paymentRequest;

    public CardMetadata3(String name, String cardId, String cardTitle, String cardValue, PaymentRequest paymentRequest) {
        // The arguments swap order here, because the superclass receives the id before the name.
        super(cardId, name);
        this.cardTitle = cardTitle;
        this.cardValue = cardValue;
        this.paymentRequest = paymentRequest;
    }

    public final String getCardTitle() {
        return this.cardTitle;
    }

    public final String getCardValue() {
        return this.cardValue;
    }

    public final PaymentRequest getPaymentRequest() {
        return this.paymentRequest;
    }
}
