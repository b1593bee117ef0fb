package util.y.reflect;

import com.galtador.welrotec.d1.core.D1CCallback;

/**
 * A pending card details request: the loader, the two values it was asked with and its callback.
 */
final class CardDetailsRequest {
    final SecureCardLoader loader;
    final String firstRisky;
    final String secondRisky;
    final D1CCallback merchantsCallback;

    CardDetailsRequest(SecureCardLoader loader, String firstRisky, String secondRisky, D1CCallback merchantsCallback) {
        this.loader = loader;
        this.firstRisky = firstRisky;
        this.secondRisky = secondRisky;
        this.merchantsCallback = merchantsCallback;
    }
}
