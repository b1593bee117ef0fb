/*
 * Adapts the D1 push-wallet interface onto CardDigitizationManager. Each card request checks its
 * arguments on the calling thread, then submits the manager call to the executor from
 * MainThreadCallbacks. The caller's callback reaches the manager only in the form returned by
 * wrapOnMainThread. The two Samsung Pay methods instead call the manager directly on the caller's
 * thread and let its D1Exception propagate.
 */
package util.sdk.impl.tapandpay;

import android.app.Activity;

import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.card.CardDigitizationState;
import com.galtador.welrotec.d1.card.D1PushWallet;
import com.galtador.welrotec.d1.card.OEMPayType;

import util.async.AsyncExecutor;
import util.payment.core.MainThreadCallbacks;
import util.payment.ui.DataChangedMapper;
import util.transport.tapandpay.CardDigitizationManager;

/**
 * Push-to-wallet adapter.
 * <p>
 * Checks the request arguments and hands the request to the card manager on an executor.
 */
public final class PushWalletAdapter implements D1PushWallet {
    final CardDigitizationManager cardManager;
    final DataChangedMapper coreWrapper;

    public PushWalletAdapter(CardDigitizationManager cardManager, DataChangedMapper coreWrapper) {
        this.cardManager = cardManager;
        this.coreWrapper = coreWrapper;
    }

    @Override
    public final void activateDigitalCard(final String cardId, final D1Task.Callback<Void> callback) {
        // The check runs before anything is scheduled, so it happens on the caller's thread and
        // the executor only ever sees requests that got past it.
        AsyncExecutor.requireNonEmpty(cardId, callback);

        MainThreadCallbacks.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                // The manager receives the wrapper returned by wrapOnMainThread, not the caller's
                // callback itself; the wrapping is done inside the task, when the executor runs
                // it.
                cardManager.activateDigitalCard(cardId, MainThreadCallbacks.wrapOnMainThread(callback));
            }
        });
    }

    @Override
    public final void activateDigitalCard(final String cardId, final OEMPayType payType,
            final D1Task.Callback<Void> callback) {
        // This overload also checks payType, which the manager receives alongside the card id.
        AsyncExecutor.requireNonEmpty(cardId, payType, callback);

        MainThreadCallbacks.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                cardManager.activateDigitalCard(cardId, payType, MainThreadCallbacks.wrapOnMainThread(callback));
            }
        });
    }

    @Override
    public final void addDigitalCardToOEM(final String cardId, final OEMPayType payType,
            final Activity parentActivity, final D1Task.Callback<Object> callback) {
        // parentActivity is captured here and used later on the executor thread, so the activity
        // passed in is held until the task runs.
        AsyncExecutor.requireNonEmpty(cardId, payType, parentActivity, callback);

        MainThreadCallbacks.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                cardManager.addDigitalCardToOEM(cardId, payType, parentActivity,
                        MainThreadCallbacks.wrapOnMainThread(callback));
            }
        });
    }

    @Override
    public final void getCardDigitizationState(final String cardId, final OEMPayType payType,
            final D1Task.Callback<CardDigitizationState> callback) {
        AsyncExecutor.requireNonEmpty(cardId, payType, callback);

        MainThreadCallbacks.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                cardManager.getCardDigitizationState(cardId, payType, MainThreadCallbacks.wrapOnMainThread(callback));
            }
        });
    }

    @Override
    public final void activateSamsungPay() throws D1Exception {
        // Unlike the card methods, this one goes through no executor: it blocks the caller for as
        // long as the manager takes.
        cardManager.activateSamsungPay();
    }

    @Override
    public final void updateSamsungPay() throws D1Exception {
        cardManager.updateSamsungPay();
    }
}
