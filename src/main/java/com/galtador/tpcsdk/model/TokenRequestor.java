package com.galtador.tpcsdk.model;

/**
 * A wallet or merchant that can request a token for a card.
 */
public class TokenRequestor {

    private String id;

    public String getId() {
        return id;
    }

}
