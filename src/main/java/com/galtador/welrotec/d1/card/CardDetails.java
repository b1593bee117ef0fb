package com.galtador.welrotec.d1.card;

import java.util.Arrays;

/**
 * Contains the card details.
 *
 */
public final class CardDetails {
    private final byte[] pan;
    private final byte[] expiryDate;
    private final byte[] cvv;
    private final byte[] cardHolderName;

    /**
     * Constructor.
     * @param pan PAN.
     * @param expiryDate Expiry date.
     * @param cvv CVV.
     * @param cardHolderName Cardholder name.
     */
    public CardDetails(final byte[] pan,
                       final byte[] expiryDate,
                       final byte[] cvv,
                       final byte[] cardHolderName) {

        this.pan = pan;
        this.expiryDate = expiryDate;
        this.cvv = cvv;
        this.cardHolderName = cardHolderName;
    }

    /**
     *
     * @return Full PAN.
     */
    public final byte[] getPan() {
        return pan;
    }

    /**
     *
     * @return Expiry date.
     */
    public final byte[] getExpiryDate() {
        return expiryDate;
    }

    /**
     *
     * @return Card verification value.
     */
    public final byte[] getCvv() {
        return cvv;
    }

    /**
     * @return Cardholder name.
     */
    public final byte[] getCardHolderName() {
        return cardHolderName;
    }

    /**
     * Wipe the memory in byte arrays.
     */
    public final void wipe() {
        wipeByteArray(pan);
        wipeByteArray(expiryDate);
        wipeByteArray(cvv);
        wipeByteArray(cardHolderName);
    }

    private static void wipeByteArray(final byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            Arrays.fill(bytes, (byte) 0x00);
        }
    }

}
