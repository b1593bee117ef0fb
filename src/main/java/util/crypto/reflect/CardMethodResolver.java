package util.crypto.reflect;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import java.util.List;

import util.secure.token.PaymentCard;
import util.token2.MstPaymentClient;

/** The D1 messaging core behind TokenClient; its server side is not in the tree, so the calls answer nothing. */
public final class CardMethodResolver {

    private final String performance;
    private final String optimization;
    private MstPaymentClient client;

    public CardMethodResolver(String performance, String optimization) throws D1CException {
        this.performance = performance;
        this.optimization = optimization;
    }

    // args holds the resolver and the payment client it is given.
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        ((CardMethodResolver) args[0]).client = (MstPaymentClient) args[1];
        return null;
    }

    public void removeToken(String tokenId) {
    }

    public void updateState(int state) {
    }

    public void setDataChangedListener(String scope, String observer, D1CCallback<Void> callback) {
    }

    public void tapAndPay(D1CCallback<Void> callback) {
    }

    public void setCode(String pushToken, D1CCallback<Void> callback) {
    }

    public void values(D1CCallback<Void> callback) {
    }

    public void getVersion(String sessionId, D1CCallback<Void> callback) {
    }

    public void getErrorCode(D1CCallback<List<PaymentCard>> callback) {
    }

    public void onSuccess(List<String> messageIds, D1CCallback<Void> callback) {
    }
}
