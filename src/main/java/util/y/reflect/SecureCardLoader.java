/*
 * Keeps a payment client, a language, a login, an email, two key arrays and an unlock style, all
 * fixed in the constructor. Its card and payment operations take ids or request objects plus a
 * D1CCallback. values is the exception: it takes input views and a PaymentListener and returns a
 * PaymentResult. Static helpers receive the loader explicitly as their first argument.
 * valueOf(CardException) converts a card error into the D1CException type used by the callbacks.
 */
package util.y.reflect;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.masked.MaskedInputView;
import util.masked.PaymentResult;
import util.masked.WalletHolder;
import util.payment.AddressHolder;
import util.payment.CardDetailsHolder;
import util.payment.PartnerData;
import util.payment.PaymentListener;
import util.payment.PaymentRequest;
import util.response.CardException;
import util.token2.MstPaymentClient;

/**
 * The D1 card loader behind PaymentClient: holds the client and keys it was built with.
 */
public final class SecureCardLoader {
    private final MstPaymentClient dataCard;
    private final String language;
    private final String login;
    private final String email;
    /**
     * The constructor keeps the caller's array reference itself, so any later write by the caller
     * to that array is seen here too, and the same holds for key1.
     */
    private final byte[] key2;
    private final byte[] key1;
    private final int unlockStyle;

    public SecureCardLoader(MstPaymentClient dataCard, String language, String login, String email, byte[] key2, byte[] key1, int unlockStyle) throws D1CException {
        this.dataCard = dataCard;
        this.language = language;
        this.login = login;
        this.email = email;
        this.key2 = key2;
        this.key1 = key1;
        this.unlockStyle = unlockStyle;
    }

    // Entry point taking packed arguments (args[0] is the loader); the int arguments pick the handler.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        throw new UnsupportedOperationException();
    }

    public static void onSuccess(PartnerData partnerData, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * This static overload is unrelated to the instance valueOf methods below that share its name.
     * A call with a single CardException argument resolves to it, and D1CException.from does the
     * conversion.
     */
    public static D1CException valueOf(CardException error) {
        return D1CException.from(error);
    }

    /**
     * The static helpers from here on take the loader explicitly as their first argument instead
     * of being instance methods.
     */
    static int getCheckLevel(SecureCardLoader loader) {
        throw new UnsupportedOperationException();
    }

    static void handleResponse(SecureCardLoader loader, String response, String text, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    static void openSession(SecureCardLoader loader, String cardData, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    static void probeCard(SecureCardLoader loader, String s, String last4Pan, String manifestIds, String issuerId, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    static void loadCardData(SecureCardLoader loader, String token, String details, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    static void lookupMethod(SecureCardLoader loader, String input, String name, CardDetailsHolder.Brand brand, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Package-private, unlike the public operations below, and the only one that takes a raw byte
     * array.
     */
    final void requestCardDetails(String label, String key, D1CCallback callback, byte[] bytes) {
        throw new UnsupportedOperationException();
    }

    /**
     * The two onError overloads are told apart by arity: one takes a service id, the other an id
     * and an AddressHolder.
     */
    public final void onError(String serviceId, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    public final void onError(String id, AddressHolder task, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    public final void valueOf(String cardId, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    public final void valueOf(boolean current, String serviceProviderId, String token, String data, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    public final void from(String cardId, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * This is the only instance operation that returns a result instead of reporting through a
     * D1CCallback. It works with the CVV and number input views and a PaymentListener.
     */
    public final PaymentResult values(String orderId, MaskedInputView cvvControl, MaskedInputView numberControl, PaymentListener paymentListener, PaymentResult.ClientProvider clientProvider) {
        throw new UnsupportedOperationException();
    }

    public final void values(String cardId, PaymentRequest data, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    public final void getErrorCode(String id, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    public final void startPayment(String id, WalletHolder wallet, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    public final void submitPayment(String cardId, PaymentRequest data, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    public final void getCode(String cardId, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }

    public final void getIntegerCode(String cardId, D1CCallback callback) {
        throw new UnsupportedOperationException();
    }
}
