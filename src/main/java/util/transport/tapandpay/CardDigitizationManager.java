/*
 * Builds one TPC Config from the context, URL and issuer id, lets BuildConstants add a client app
 * id and then the activity and pay type, and passes it to TPCManager's singleton. After that each
 * D1Task request is turned into a call on the TSH proxy (card list, token state, requestors,
 * adding a card, Click2Pay) or on push provisioning (digitization state, wallet add, wallet
 * results, data-change listener). Each TPC listener is a TapAndPayCallbackAdapter whose
 * handleResult converts the TPC result to the D1 type and calls the D1 callback. A TPCSDKException
 * while fetching the proxy or push provisioning is thrown at once as IllegalStateException instead
 * of going to a callback.
 */
package util.transport.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galtador.tpcsdk.BuildConfig;
import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKDataChangedListener;
import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.Click2PayUserDetails;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.galtador.tpcsdk.provisioning.TSHProxy;
import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.card.CardAction;
import com.galtador.welrotec.d1.card.CardDataChangedListener;
import com.galtador.welrotec.d1.card.CardDigitizationState;
import com.galtador.welrotec.d1.card.ConsumerInfo;
import com.galtador.welrotec.d1.card.DigitalCard;
import com.galtador.welrotec.d1.card.OEMPayType;
import com.galtador.welrotec.d1.card.TokenRequestor;

import java.util.ArrayList;
import java.util.List;

import util.payment.ui.DataChangedMapper;
import util.secure.token.TokenClient;

/**
 * The card wrapper of D1Task: configures the TPC SDK and turns D1Task's digital card, token
 * requestor, push provisioning and Click to Pay requests into TPC SDK calls.
 */
public final class CardDigitizationManager {
    // The digital card URL given at construction; D1Task checks it before configuring.
    public final String setExtraAddressInfo;
    /**
     * One Config per manager, filled in by the constructor, route 0 and configure, and passed to
     * TPCManager by configure.
     */
    private final Config config;
    /**
     * Null until requestDeleteToken; pushToClick2Pay passes it on as it stands, null included.
     */
    private String countryList;
    /**
     * Set from the DataChangedMapper in TapAndPayDataChangedListener; package-private, so classes
     * of this package can read it.
     */
    TokenClient tokenService;

    public CardDigitizationManager(Context context, String digitalCardUrl, String issuerId) {
        this.setExtraAddressInfo = digitalCardUrl;
        this.config = new Config();
        config.setContext(context);
        config.setUrl(digitalCardUrl);
        config.setIssuerId(issuerId);
    }

    public static String getVersion() {
        // The version name compiled into the TPC SDK's BuildConfig.
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Entry point taking packed arguments. The route is the sum of the first two ints: 0 sets the
     * Visa client app id ({manager, id}), 3 configures the TPC SDK ({manager, Activity, OEMPayType,
     * callback}), 6 hands a wallet activity result on ({manager, requestCode, resultCode, Intent}),
     * 8 gives the error code reported for an OEM pay type ({payType}).
     */
    public static Object BuildConstants(Object[] args, int code, int mask, int hash) {
        // Example: code 1 and mask 2 sum to 3 and configure. Any sum other than 0, 3 or 6, 8
        // included, returns ERROR_CARD without reading args; the pay type is not looked at.
        switch (code + mask) {
            case 0:
                ((CardDigitizationManager) args[0]).config.setVisaClientAppId((String) args[1]);
                return null;
            case 3:
                ((CardDigitizationManager) args[0]).configure((Activity) args[1], (OEMPayType) args[2],
                        (D1Task.Callback<Void>) args[3]);
                return null;
            case 6:
                // Goes to the push provisioning of the configured pay type, not one chosen by
                // args; a null Integer in args[1] or args[2] throws on unboxing.
                pushProvisioning(null).handleWalletResult((Integer) args[1], (Integer) args[2], (Intent) args[3]);
                return null;
            default:
                return D1Exception.ErrorCode.ERROR_CARD;
        }
    }

    private void configure(Activity activity, OEMPayType payType, final D1Task.Callback<Void> callback) {
        // Activity and pay type go into the Config before TPCManager.config receives it.
        config.setActivity(activity);
        config.setOemPayType(toTpc(payType));
        TPCManager.getInstance().config(config, new TapAndPayCallbackAdapter<Void, Boolean>(callback, payType) {
            @Override
            protected void handleResult(Boolean result) {
                // The Boolean TPC reports is dropped; the D1 callback only learns of success.
                callback.onSuccess(null);
            }
        });
    }

    public final void requestDeleteToken(String countryList) {
        this.countryList = countryList;
    }

    public final void TapAndPayDataChangedListener(DataChangedMapper coreWrapper) {
        this.tokenService = coreWrapper.getTokenClient();
    }

    public final void getClient(String walletId, final D1Task.Callback<List<DigitalCard>> callback) {
        // Only the wallet id is sent; the other filters are null.
        proxy().getCardList(walletId, null, null, null, new TapAndPayCallbackAdapter<List<DigitalCard>, Card[]>(callback, null) {
            @Override
            protected void handleResult(Card[] result) {
                List<DigitalCard> cards = new ArrayList<>();
                // Keeps TPC's order and an empty array gives an empty list. Each DigitalCard
                // carries only the card id and last four DPAN digits, the other fields null and
                // the flag false.
                for (Card card : result) {
                    cards.add(new DigitalCard(card.getId(), null, null, card.getLast4DPAN(), null, null, null, null,
                            null, null, false));
                }
                callback.onSuccess(cards);
            }
        });
    }

    public final void TapAndPayCardNetwork(String cardId, DigitalCard digitalCard, CardAction cardAction,
            final D1Task.Callback<Boolean> callback) {
        // TokenAction.valueOf needs a constant with the same name as cardAction, or it throws
        // IllegalArgumentException here, before any callback.
        proxy().updateTokenState(digitalCard.getCardID(), cardId, digitalCard.getTokenRequestorID(), null,
                TokenAction.valueOf(cardAction.name()), passThrough(callback, null));
    }

    public final void BuildConstants(final CardDataChangedListener listener, boolean register) {
        if (register) {
            // The TPC listener forwards onDataChanged to the given D1 listener; registration uses
            // the configured pay type.
            pushProvisioning(null).registerDataChangedListener(new TPCSDKDataChangedListener() {
                @Override
                public void onDataChanged() {
                    listener.onDataChanged();
                }
            });
        } else {
            // Removes the TPC listener without naming it, so it does not depend on which D1
            // listener was registered.
            pushProvisioning(null).removeDataChangedListener();
        }
    }

    public final void BuildConstants(String walletId, final D1Task.Callback<List<TokenRequestor>> callback) {
        proxy().getEligibleTokenRequestors(walletId, null, null,
                new TapAndPayCallbackAdapter<List<TokenRequestor>, com.galtador.tpcsdk.model.TokenRequestor[]>(callback, null) {
                    @Override
                    protected void handleResult(com.galtador.tpcsdk.model.TokenRequestor[] result) {
                        List<TokenRequestor> requestors = new ArrayList<>();
                        for (com.galtador.tpcsdk.model.TokenRequestor requestor : result) {
                            // Each requestor keeps only its id; the other three fields are null.
                            requestors.add(new TokenRequestor(requestor.getId(), null, null, null));
                        }
                        callback.onSuccess(requestors);
                    }
                });
    }

    public final void TapAndPayCardNetwork(String cardId, TokenRequestor tokenRequestor, String reason,
            boolean initActivation, final D1Task.Callback<String> callback) {
        // The card id travels in CardInfo; the requestor is identified by getID and initActivation
        // is passed through.
        proxy().addCard(cardInfo(cardId), null, initActivation, null, tokenRequestor.getID(),
                passThrough(callback, null));
    }

    public final void activateDigitalCard(String cardId, D1Task.Callback<Void> callback) {
        // A null pay type makes pushProvisioning use the configured one.
        activateDigitalCard(cardId, null, callback);
    }

    public final void activateDigitalCard(String cardId, OEMPayType payType, D1Task.Callback<Void> callback) {
        // The digitization check reports to a CardDigitizationCallback built from this manager,
        // the callback (given twice), the pay type, card id and the TSH proxy.
        pushProvisioning(payType).isCardDigitized(cardInfo(cardId),
                new CardDigitizationCallback(this, callback, payType, cardId, callback, proxy(), null));
    }

    public final void addDigitalCardToOEM(String cardId, OEMPayType payType, Activity activity,
            final D1Task.Callback<Object> callback) {
        // The TPC result reaches the callback unchanged as an Object.
        pushProvisioning(payType).addCard(activity, cardInfo(cardId), passThrough(callback, payType));
    }

    public final void getCardDigitizationState(String cardId, OEMPayType payType,
            final D1Task.Callback<CardDigitizationState> callback) {
        pushProvisioning(payType).isCardDigitized(cardInfo(cardId),
                new TapAndPayCallbackAdapter<CardDigitizationState, CardDigitizationStatus>(callback, payType) {
                    @Override
                    protected void handleResult(CardDigitizationStatus result) {
                        // getCardStatus true maps to DIGITIZED, false to NOT_DIGITIZED.
                        callback.onSuccess(result.getCardStatus() ? CardDigitizationState.DIGITIZED
                                : CardDigitizationState.NOT_DIGITIZED);
                    }
                });
    }

    public final void activateSamsungPay() throws D1Exception {
        // Fixed to OEMPayType.SAMSUNG_PAY whatever pay type was configured; a TPC fetch failure
        // arrives as IllegalStateException, not D1Exception.
        pushProvisioning(OEMPayType.SAMSUNG_PAY).activateSamsungPay();
    }

    public final void updateSamsungPay() throws D1Exception {
        pushProvisioning(OEMPayType.SAMSUNG_PAY).updateSamsungPay();
    }

    public final void pushToClick2Pay(String serviceType, ConsumerInfo consumerInfo, String cardReferenceId,
            String additionalServiceType, final D1Task.Callback<Void> callback) {
        // The user details take six consumer fields in this order; the language is also passed on
        // its own, and countryList, possibly null, is the country argument.
        proxy().addCardToClick2PayMC(new Click2PayUserDetails(consumerInfo.getFirstName(), consumerInfo.getLastName(),
                        consumerInfo.getLanguage(), consumerInfo.getPhoneNumberCountryCode(), consumerInfo.getPhoneNumber(),
                        consumerInfo.getEmail()), consumerInfo.getLanguage(), null, null, countryList, null,
                passThrough(callback, null));
    }

    // A TPC listener handing its result to callback unchanged.
    private static <T> TapAndPayCallbackAdapter<T, T> passThrough(final D1Task.Callback<T> callback, OEMPayType payType) {
        // The adapter also gets payType, which is null for every TSH proxy call.
        return new TapAndPayCallbackAdapter<T, T>(callback, payType) {
            @Override
            protected void handleResult(T result) {
                callback.onSuccess(result);
            }
        };
    }

    // The card info TPC asks for; it carries the D1 card id as its payload.
    private static CardInfo cardInfo(String cardId) {
        CardInfo cardInfo = new CardInfo();
        cardInfo.setEncryptedPayload(cardId);
        return cardInfo;
    }

    private static TSHProxy proxy() {
        try {
            // Wraps the checked TPCSDKException so callers need not declare it; the exception
            // reaches the caller directly, never a callback.
            return TPCManager.getInstance().getTSHProxy();
        } catch (TPCSDKException e) {
            throw new IllegalStateException(e);
        }
    }

    // The push provisioning of the given pay type, or of the configured one for null.
    private static PushProvisioning pushProvisioning(OEMPayType payType) {
        try {
            // Null selects the configured pay type's provisioning; otherwise the D1 type is mapped
            // by name.
            return payType == null ? TPCManager.getInstance().getPushProvisioning()
                    : TPCManager.getInstance().getPushProvisioning(toTpc(payType));
        } catch (TPCSDKException e) {
            throw new IllegalStateException(e);
        }
    }

    private static com.galtador.tpcsdk.model.OEMPayType toTpc(OEMPayType payType) {
        // D1 and TPC constants must share names, or valueOf throws IllegalArgumentException; null
        // maps to null.
        return payType == null ? null : com.galtador.tpcsdk.model.OEMPayType.valueOf(payType.name());
    }
}
