package com.galtador.welrotec.d1.card.cardservice;

import com.galtador.welrotec.d1.card.CardMetadata;

/**
 * A card of the card holder, by its D1 token id.
 */
public final class Card {

    private final String d1TokenId;
    private final CardMetadata metadata;

    public Card(String d1TokenId, CardMetadata metadata) {
        this.d1TokenId = d1TokenId;
        this.metadata = metadata;
    }
}
