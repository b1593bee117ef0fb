package com.galtador.d1.templates.push.model;

import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.card.CardDigitizationState;

/**
 * Events of pushing a card to a wallet.
 */
public interface D1PushDigitizationListener {

    /** The wallet accepted the card for digitization. */
    void onDigitizeDigitalPushCardOk(Object result);

    /** Where the card stands in the wallet after the push. */
    void onDigitalPushCardDigitizedResult(CardDigitizationState state);

    void onDigitalPushCardDigitizationError(D1Exception exception);

}
