package util.card.enroll;

import android.content.Context;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;
import com.galtador.welrotec.d1.core.D1CUiCallbacks;
import com.galtador.welrotec.d1.core.D1Core;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

import util.token2.MstPaymentClient;
import util.token2.TokenData;
import util.billing.OrderSummary;
import util.billing.TokenizedBilling;
import util.card2.StorageException;
import util.keystore.SecureKeyStore;
import util.card.response.ResponseException;
import util.card.crypto.CardSession;
import util.card.crypto.CardDataRequest;
import util.card.crypto.CardSettingsHolder;
import util.card.crypto.CardMetadataAccessor;
import util.card.crypto.CardMetadataRequest;
import util.card.crypto.TransactionHistoryRequest;
import util.response.CardException;
import util.codec10.CodecUtil;

public final class CardMetadataLoader {

    private final SecureKeyStore A2Client3;

    private final String login;

    private final String getAppInstanceId;

    private final Context setAudience;

    private final MstPaymentClient A2Client;

    private final String authorize;

    private <T> void onSuccess(String msgData, final DecodingCallback<T> displayCardDetailsListener) {
        TokenData tokenData = new TokenData.TokenBuilder(msgData)
                .ContactlessSetupItem(login)
                .setTokenServiceProvider();

        A2Client.getClient(setAudience, tokenData, new D1CUiCallbacks(), displayCardDetailsListener);

    }

    /**
     * The request's own outcomes are relayed unchanged. Construction failures of the two caught
     * types go to onError instead of propagating.
     */
    private void D1CCallback(final String tsUrl, final D1CCallback<OrderSummary> d1CCallback) {
        try {
            CardSettingsHolder settings = new CardSettingsHolder(tsUrl, login, getAppInstanceId, MstPaymentClient.getAppInstanceId(setAudience));
            CardDataRequest request = new CardDataRequest(authorize, settings);
            request.values(new D1CCallback<OrderSummary>() {
                @Override
                public void onSuccess(OrderSummary summary) {
                    d1CCallback.onSuccess(summary);
                }

                @Override
                public void onError(D1CException error) {
                    d1CCallback.onError(error);
                }
            });
        } catch (D1CException | CardException e) {
            d1CCallback.onError(D1CException.from(e));
        }
    }

    /**
     * The four billing fields are passed as 0 or null here. The overload below fills them from a
     * TokenizedBilling instead.
     */
    private void onSuccess(final String tsUrl, final String cardLast4digit, final String cardType, final D1CCallback<Void> d1CCallback) {
        try {
            CardSession cardSession = new CardSession(tsUrl, login, getAppInstanceId, MstPaymentClient.getAppInstanceId(setAudience),
                    cardLast4digit, cardType, 0, null, 0, null);
            TransactionHistoryRequest transactionHistoryRequest = new TransactionHistoryRequest(authorize, cardSession);
            transactionHistoryRequest.getTransactionHistory();
            // Reached only if getTransactionHistory() returned without throwing. The Void callback
            // carries no value.
            d1CCallback.onSuccess(null);
        } catch (D1CException | ResponseException | CardException | JSONException e) {
            d1CCallback.onError(D1CException.from(e));
        }
    }

    /**
     * tokenizedBilling must not be null. A NullPointerException is not among the caught types, so
     * it escapes instead of reaching d1CCallback.
     */
    private void onError(final String tsUrl, final String cardLast4digit, final String cardType, TokenizedBilling tokenizedBilling, final D1CCallback<Void> d1CCallback) {
        try {
            CardSession cardSession = new CardSession(tsUrl, login, getAppInstanceId, MstPaymentClient.getAppInstanceId(setAudience),
                    cardLast4digit, cardType, tokenizedBilling.PushTokenizeRequestBuilder(), tokenizedBilling.PushTokenizeRequest(), tokenizedBilling.setLastDigits(), tokenizedBilling.setDisplayName());
            TransactionHistoryRequest transactionHistoryRequest = new TransactionHistoryRequest(authorize, cardSession);
            transactionHistoryRequest.getTransactionHistory();
            d1CCallback.onSuccess(null);
        } catch (D1CException | ResponseException | CardException | JSONException e) {
            d1CCallback.onError(D1CException.from(e));
        }
    }

    private void onSuccess(final String tsUrl, final D1CCallback<Void> d1CCallback) {
        // Routed through the class's static dispatcher.
        D1CCallback(new Object[]{this, tsUrl, d1CCallback}, 2105619841, -2105619839, System.identityHashCode(this));
    }

    /**
     * Expects the layout {loader, tsUrl, callback}, which the array built in onSuccess(String,
     * D1CCallback) follows. Any other order fails on the casts with ClassCastException.
     */
    private static Object with(Object[] loadDATPVal) {
        CardMetadataLoader cardListLoader = (CardMetadataLoader) loadDATPVal[0];
        String tsUrl = (String) loadDATPVal[1];
        D1CCallback d1CCallback = (D1CCallback) loadDATPVal[2];

        try {
            CardMetadataAccessor cardMetadataJson = new CardMetadataAccessor(tsUrl, cardListLoader.login, cardListLoader.getAppInstanceId, MstPaymentClient.getAppInstanceId(cardListLoader.setAudience));
            CardMetadataRequest cardMetadataRequest = new CardMetadataRequest(cardListLoader.authorize, cardMetadataJson);
            cardMetadataRequest.getCachedCardMetadata();
            d1CCallback.onSuccess(null);
        } catch (D1CException | ResponseException | CardException | JSONException e) {
            d1CCallback.onError(D1CException.from(e));
        }
        return null;
    }

    /**
     * Returns null both when nothing is stored and on StorageException, so callers cannot tell the
     * two apart.
     */
    public static String getMsUrl() {
        String msUrl = null;
        byte[] url = null;
        try {
            url = SecureKeyStore.getErrorCode(D1Core.getApplicationContext()).setMetadata();
            if (url != null) {
                // Decoded with the platform default charset, unlike DecodingCallback, which names
                // UTF-8.
                msUrl = new String(url);
            }
        } catch (StorageException e) {
            // The finally block still runs after this return, with the buffer still null.
            return null;
        } finally {
            // The buffer is handed to CodecUtil on every path.
            CodecUtil.D1CCallback(new Object[]{url}, -1285899049, 1285899050, (int) System.currentTimeMillis());

        }
        return msUrl;
    }

    /**
     * Same flow as getMsUrl but reads setMessage(). The local msUrl holds the tenant id.
     */
    public static String getTenantId() {
        String msUrl = null;
        byte[] tenantId = null;

        try {
            tenantId = SecureKeyStore.getErrorCode(D1Core.getApplicationContext()).setMessage();
            if (tenantId != null) {
                msUrl = new String(tenantId);
            }
        } catch (StorageException e) {
            return null;
        } finally {
            CodecUtil.D1CCallback(new Object[]{tenantId}, -1285899049, 1285899050, (int) System.currentTimeMillis());

        }
        return msUrl;
    }

    /**
     * Every exception, including runtime ones, is wrapped, so callers only ever see D1CException.
     */
    public final void setMsUrl(byte[] msUrl) throws D1CException {
        try {
            A2Client3.setCode(msUrl);
        } catch (Exception e) {
            throw D1CException.from(e);
        }
    }

    public final void setTenantId(byte[] tenantId) throws D1CException {
        try {
            A2Client3.getCode(tenantId);
        } catch (Exception e) {
            throw D1CException.from(e);
        }
    }

    private static int[] A2AuthorizeRequest1;
    private static int D1CAuthn;
    private static int D1CErrorCodeException = 1;
    private static long setPushToken;
    private static int setVersionInfo;

    static void D1CUiCallbacks() {
        D1CAuthn = 1708678466;
    }

    static void D1CExceptionErrorCode() {
        setPushToken = 7512276369659185625L;
        A2AuthorizeRequest1 = new int[]{53475110, 855999459, -704278048, 423218478, -959017442, 482033713, -1352235349,
                -1735214990, -1486421413, 215426359, 859175833, 1395103394, -1926176511, 1100369313, -718357975,
                -110301162, -1631990325, 1277876843};
    }

    /**
     * The unchecked cast lets a checked Throwable escape undeclared. The RuntimeException return
     * type lets callers write "throw rethrow(t)" so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Adapts a byte[] result into a String handed to values(). Errors go straight to the wrapped
     * callback.
     */
    abstract static class DecodingCallback<T> implements D1CCallback<byte[]> {
        private static int D1CErrorCodeException = 1;
        private static int setVersionInfo;
        private final D1CCallback<T> displayCardDetails;

        DecodingCallback(D1CCallback<T> displayCardDetails) {
            this.displayCardDetails = displayCardDetails;
        }

        protected abstract void values(String cardInfo);

        @Override
        public void onSuccess(final byte[] data) {
            D1CCallback(new Object[]{this, data}, 1651423544, -1651423544, System.identityHashCode(this));
        }

        @Override
        public void onError(D1CException error) {
            displayCardDetails.onError(error);
        }

        /**
         * The buffer reaches CodecUtil even when values() throws. That exception still propagates
         * to the caller of onSuccess instead of reaching displayCardDetails.
         */
        private static Object handleResult(Object[] layers) {
            DecodingCallback classes = (DecodingCallback) layers[0];
            byte[] emvCard = (byte[]) layers[1];
            try {
                // The bytes are decoded explicitly as UTF-8. A null array makes this throw, and
                // the finally block then runs with null.
                classes.values(new String(emvCard, StandardCharsets.UTF_8));
            } finally {
                CodecUtil.D1CCallback(new Object[]{emvCard}, -1285899049, 1285899050, (int) System.currentTimeMillis());
            }
            return null;
        }

        /**
         * Selector, check and stamp are ignored, so every call goes straight to handleResult with
         * the {callback, data} array.
         */
        public static Object D1CCallback(Object[] layers, int selector, int check, int stamp) {
            return handleResult(layers);
        }

    }
}
