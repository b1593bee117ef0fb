/*
 * Adapts the push-to-eCommerce interface to the card digitization manager. It checks the arguments
 * on the calling thread, then queues the push on the executor from MainThreadCallbacks, with the
 * callback wrapped by wrapOnMainThread before the manager receives it.
 */
package util.transport.tapandpay;

import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.card.ConsumerInfo;
import com.galtador.welrotec.d1.card.D1PushToECommerce;

import util.async.AsyncExecutor;
import util.payment.core.MainThreadCallbacks;

/**
 * Push-to-eCommerce adapter.
 * <p>
 * Checks the request arguments and hands the request to the card manager on an executor.
 */
public final class PushToEcommerceAdapter implements D1PushToECommerce {
    /**
     * Set by the constructor and read later from the queued task on the executor.
     */
    CardDigitizationManager cardManager;

    public PushToEcommerceAdapter(CardDigitizationManager onGetActivationInfo) {
        cardManager = onGetActivationInfo;
    }

    @Override
    public final void pushToClick2PayMC(final String serviceType, final ConsumerInfo consumerInfo,
            final String cardReferenceId, final String additionalServiceType,
            final D1Task.Callback<Void> activateCallback) {
        // Runs on the caller's thread before anything is queued.
        AsyncExecutor.requireNonEmpty(serviceType, consumerInfo, cardReferenceId,
                additionalServiceType, activateCallback);

        MainThreadCallbacks.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                // The manager gets the wrapped callback, not the caller's original one, so its
                // result is reported through that wrapper.
                cardManager.pushToClick2Pay(serviceType, consumerInfo,
                        cardReferenceId, additionalServiceType,
                        MainThreadCallbacks.wrapOnMainThread(activateCallback));
            }
        });
    }
}
