package util.card.model.list;

import util.payment.CardDetailsHolder;

/**
 * One card of a card list: id, expiry text and value, card number, last four digits and opaque card ids.
 */
public final class CardData {
    private String cardId;
    private String expiryDate;
    private CardDetailsHolder.ExpiryDate expiry;
    private CardDetailsHolder.CardNumber cardNumber;
    private String last4Pan;
    private String[] opaqueCards;

    /**
     * Reads a field of the card in args[0], chosen by the sum of the first two ints: 0 the last four
     * digits, 1 the expiry text, 2 the id, 3 the opaque card ids, 6 the expiry value, 7 the card number.
     */
    public static Object invoke(Object[] args, int code, int mask, int hash) {
        CardData card = (CardData) args[0];
        switch (code + mask) {
            case 0:
                return card.last4Pan;
            case 1:
                return card.expiryDate;
            case 2:
                return card.cardId;
            case 3:
                return card.opaqueCards;
            case 6:
                return card.expiry;
            default:
                return card.cardNumber;
        }
    }
}
