package com.galtador.d1.templates.push;

import android.app.Activity;

import com.galtador.d1.templates.core.D1Core;
import com.galtador.d1.templates.push.model.D1PushDigitizationListener;
import com.galtador.welrotec.d1.ConfigParams;
import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Params;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.card.CardDigitizationState;
import com.galtador.welrotec.d1.card.D1PushWallet;
import com.galtador.welrotec.d1.card.OEMPayType;

/**
 * Pushes cards to wallets through the configured D1 SDK.
 */
public final class D1Push {

    private static final D1Push INSTANCE = new D1Push();

    private D1Push() {
    }

    public static D1Push getInstance() {
        return INSTANCE;
    }

    /**
     * The connector of the card module for one wallet.
     *
     * @param countryList the countries the wallet serves (Samsung Pay only)
     * @param clientAppId the wallet application's id at the scheme
     */
    public D1Params createModuleConnector(Activity activity, OEMPayType payType, String countryList, String clientAppId) {
        return ConfigParams.buildConfigCard(activity, payType, countryList, clientAppId);
    }

    /**
     * Pushes the card to the wallet, then reports the card's state there.
     */
    public void digitizeToDigitalPushCard(final String cardId, final OEMPayType payType, Activity activity,
            final D1PushDigitizationListener listener) {
        final D1PushWallet wallet = D1Core.getInstance().getD1Task().getD1PushWallet();
        wallet.addDigitalCardToOEM(cardId, payType, activity, new D1Task.Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                listener.onDigitizeDigitalPushCardOk(result);
                wallet.getCardDigitizationState(cardId, payType, new D1Task.Callback<CardDigitizationState>() {
                    @Override
                    public void onSuccess(CardDigitizationState state) {
                        listener.onDigitalPushCardDigitizedResult(state);
                    }

                    @Override
                    public void onError(D1Exception error) {
                        listener.onDigitalPushCardDigitizationError(error);
                    }
                });
            }

            @Override
            public void onError(D1Exception error) {
                listener.onDigitalPushCardDigitizationError(error);
            }
        });
    }

}
