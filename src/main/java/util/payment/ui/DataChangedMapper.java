package util.payment.ui;

import android.content.Context;

import com.galtador.welrotec.d1.CardDetailsUI;
import com.galtador.welrotec.d1.CardPINUI;
import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.EntryUI;
import com.galtador.welrotec.d1.PINEntryUI;
import com.galtador.welrotec.d1.PushResponseKey;
import com.galtador.welrotec.d1.SecureEditText;
import com.galtador.welrotec.d1.card.CardActivationMethod;
import com.galtador.welrotec.d1.card.CardDetails;
import com.galtador.welrotec.d1.card.CardMetadata;
import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import java.util.Map;

import util.masked.WalletHolder;
import util.payment.AddressHolder;
import util.payment.PaymentClient;
import util.secure.token.TokenClient;
import util.token2.MstPaymentClient;

/**
 * The core wrapper of D1Task: holds the core client, the payment client and the token client, and
 * maps their callbacks and errors to D1Task's.
 */
public final class DataChangedMapper {
    // doConfigure is the D1 service URL and doLogout the issuer id, both given at construction.
    public final String doConfigure;
    public final String doLogout;
    private String applicationProfileId;
    private String pushToken;
    private boolean loggedIn;
    private MstPaymentClient core;
    private PaymentClient paymentClient;
    private TokenClient tokenClient;

    public DataChangedMapper(String serviceUrl, String issuerId) {
        this.doConfigure = serviceUrl;
        this.doLogout = issuerId;
    }

    /**
     * Entry point taking packed arguments (args[0] is the mapper). The route is the sum of the
     * first two ints: 0 the application profile id, 1 the end of a login, 2 whether logged in,
     * 3 a login, 4 a PIN change.
     */
    public static Object BuildConstants(Object[] args, int code, int mask, int hash) {
        DataChangedMapper mapper = (DataChangedMapper) args[0];
        switch (code + mask) {
            case 0:
                return mapper.applicationProfileId;
            case 1:
                mapper.loggedIn = true;
                ((D1Task.Callback<Void>) args[1]).onSuccess(null);
                return null;
            case 2:
                return mapper.loggedIn;
            case 3:
                mapper.core.getClient((Context) args[1], (byte[]) args[2], new DataChangedMapper$11(mapper),
                        new DataChangedMapper$1(mapper, (D1Task.Callback) args[3]));
                return null;
            default:
                return new DataChangedMapper$8(mapper, mapper.paymentClient.cancel((String) args[1],
                        (SecureEditText) args[2], (SecureEditText) args[3], null,
                        new DataChangedMapper$3(mapper, (PINEntryUI.PINEventListener) args[5])));
        }
    }

    public static D1Exception toD1Exception(D1CException e) {
        return new D1Exception(D1Exception.ErrorCode.ERROR_CORE, e, e.getCoreErrorCode().getCode(), e.getMessage());
    }

    public static void reset(Context context) {
        try {
            MstPaymentClient.reset(context);
        } catch (D1CException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void setApplicationProfileId(String applicationProfileId) {
        this.applicationProfileId = applicationProfileId;
    }

    // Builds the clients; settings and options come from the payment params, the key from D1Task.
    public final void getClient(String settings, int options, byte[] exponent, byte[] modulus) throws D1Exception {
        try {
            MstPaymentClient client = new MstPaymentClient(doConfigure, doLogout, options);
            paymentClient = new PaymentClient(client, doConfigure, doLogout, settings, exponent, modulus, options);
            tokenClient = new TokenClient(doConfigure, doLogout);
            tokenClient.dispatchPaymentClient(client);
            core = client;
        } catch (D1CException e) {
            throw toD1Exception(e);
        }
    }

    public final void getClient(Context context, final D1Task.Callback<Void> callback) {
        core.getClient(context, new ProvisionCallback<Void>(callback) {
            @Override
            public void TapAndPayClient(Void data) {
                loggedIn = false;
                callback.onSuccess(data);
            }
        });
    }

    // True once getClient has built the clients.
    public final boolean setMerchantName() {
        return core != null;
    }

    public final PaymentClient PaymentInfoBuilder() {
        return paymentClient;
    }

    public final TokenClient getTokenClient() {
        return tokenClient;
    }

    // The push token last given to TapAndPay(String, Callback).
    public final String setAllowedCardBrands() {
        return pushToken;
    }

    public final void TapAndPay(String pushToken, final D1Task.Callback<Void> callback) {
        this.pushToken = pushToken;
        tokenClient.setCode(pushToken, forward(callback));
    }

    public final void TapAndPay(String cardId, CardPINUI pinUI, D1Task.Callback<Void> callback) {
        paymentClient.runAsync(cardId, new AddressHolder(pinUI.getPinTextView()), forward(callback));
    }

    public final void TapAndPayDataChangedListener(String cardId, D1Task.Callback<CardMetadata> callback) {
        paymentClient.requestClient(cardId, forward(callback));
    }

    public final void TapAndPayTokenServiceProvider(String cardId, D1Task.Callback<CardDetails> callback) {
        paymentClient.changeData(cardId, forward(callback));
    }

    public final void BuildConstants(String cardId, CardDetailsUI detailsUI, D1Task.Callback<Void> callback) {
        ((CardDetailsController) detailsUI).showCardDetails(callback);
    }

    public final void BuildConstants(String cardId, EntryUI entryUI, D1Task.Callback<Void> callback) {
        paymentClient.startPay(cardId, new WalletHolder(entryUI.getEntryEditText()), forward(callback));
    }

    public final void createPushProvisionSession(String cardId, D1Task.Callback<CardActivationMethod> callback) {
        paymentClient.tokenState(cardId, forward(callback));
    }

    public final void processPushCardData(String cardData, D1Task.Callback<Map<PushResponseKey, String>> callback) {
        paymentClient.tokenState(cardData, forward(callback));
    }

    // Hands a core result to the D1Task callback as it is.
    private static D1CCallback forward(final D1Task.Callback callback) {
        return new ProvisionCallback(callback) {
            @Override
            public void TapAndPayClient(Object data) {
                callback.onSuccess(data);
            }
        };
    }

    /**
     * A core callback bound to a D1Task callback: a success goes to TapAndPayClient, an error
     * reaches the D1Task callback mapped by toD1Exception.
     */
    public abstract static class ProvisionCallback<T> implements D1CCallback<T> {
        private final D1Task.Callback<?> callback;

        public ProvisionCallback(D1Task.Callback<?> callback) {
            this.callback = callback;
        }

        public abstract void TapAndPayClient(T data);

        @Override
        public void onSuccess(T data) {
            TapAndPayClient(data);
        }

        @Override
        public void onError(D1CException e) {
            callback.onError(toD1Exception(e));
        }
    }
}
