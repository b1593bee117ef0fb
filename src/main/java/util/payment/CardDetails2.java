/*
 * Declares how card data is read: a card list fetched asynchronously through a callback, plus
 * accessors for card id, expiry, PAN suffix and tokens.
 */
package util.payment;

import com.galtador.welrotec.d1.core.D1CCallback;

import java.util.List;

public interface CardDetails2 {
    void fetchCards(D1CCallback<List<CardEntry>> cb);

    CardDetailsHolder.ExpiryDate getExpiryInfo();

    String getCardId();

    String getExpiryDate();

    String getLast4Pan();

    String getTransitToken();

    String[] getOpaqueCard();

    CardDetailsHolder.CardNumber getCardNumber();
}
