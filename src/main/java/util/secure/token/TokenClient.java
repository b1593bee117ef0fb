/*
 * TokenClient builds one CardMethodResolver from its two constructor strings and hands every call
 * to it, so the resolver is its only state. Most methods pass their arguments and callbacks
 * straight through, and some call resolver methods with other names. Results come back through
 * D1CCallback instead of return values.
 */
package util.secure.token;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import java.util.List;

import util.crypto.reflect.CardMethodResolver;
import util.token2.MstPaymentClient;

public final class TokenClient {

    private final CardMethodResolver resolver;

    public TokenClient(String performance, String optimization) throws D1CException {
        // A D1CException from building the resolver leaves the constructor, so no TokenClient
        // exists without a resolver.
        this.resolver = new CardMethodResolver(performance, optimization);
    }

    public final void dispatchPaymentClient(final MstPaymentClient valid) {
        // Routed through the resolver's static entry point together with the resolver itself.
        Object[] args = new Object[2];
        args[0] = this.resolver;
        args[1] = valid;
        // The last argument is the resolver's identity hash, so it depends on the instance and not
        // on its contents.
        CardMethodResolver.dispatch(args, 544921190, -544921188, System.identityHashCode(this.resolver));
    }

    public final void removeToken(String project) {
        this.resolver.removeToken(project);
    }

    public final void updateState(int mapping) {
        this.resolver.updateState(mapping);
    }

    public final void setDataChangedListener(String scope, String observer, D1CCallback<Void> callback) {
        this.resolver.setDataChangedListener(scope, observer, callback);
    }

    public final void tapAndPay(D1CCallback<Void> burst) {
        this.resolver.tapAndPay(burst);
    }

    public final void setCode(String booster, D1CCallback<Void> drop) {
        this.resolver.setCode(booster, drop);
    }

    public final void getClient(D1CCallback<Void> callback) {
        // Delegates to the resolver's values method with the same callback.
        this.resolver.values(callback);
    }

    public final void createPushProvisionSession(String randomUUID, D1CCallback<Void> callback) {
        this.resolver.getVersion(randomUUID, callback);
    }

    public final void getPaymentCards(D1CCallback<List<PaymentCard>> caller) {
        // The list callback goes unchanged to the resolver's getErrorCode method.
        this.resolver.getErrorCode(caller);
    }

    public final void submitList(List<String> chain, D1CCallback<Void> selector) {
        this.resolver.onSuccess(chain, selector);
    }
}
