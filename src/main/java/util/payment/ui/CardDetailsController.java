/*
 * Adapts the SDK's CardDetailsUI contract to a PaymentStatusHandler built from the four given text
 * views. The separator, mask-character and expiry-format setters and the mask and wipe actions are
 * forwarded unchanged. showCardDetails also bridges the handler's D1CCallback to the caller's
 * D1Task.Callback, turning each D1CException into a D1Exception with
 * DataChangedMapper.toD1Exception.
 */
package util.payment.ui;

import com.galtador.welrotec.d1.CardDetailsUI;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.DisplayTextView;
import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.payment.PaymentStatusHandler;

public final class CardDetailsController extends CardDetailsUI {

    private PaymentStatusHandler statusHandler;

    public CardDetailsController(DisplayTextView panView, DisplayTextView panExpiryDateView, DisplayTextView cvvExpiryDateView, DisplayTextView nullView) {

        // The handler is created once here and takes the views; every later call goes through it.
        statusHandler = new PaymentStatusHandler(panView, panExpiryDateView, cvvExpiryDateView, nullView);

    }

    @Override
    public final void setPanSeparatorCharacter(String separator) {
        statusHandler.setSeparator(separator);
    }

    @Override
    public final void setPanMaskCharacter(String maskedChar) {
        statusHandler.setMaskText(maskedChar);
    }

    @Override
    public final void setExpiryDateFormat(String format) {
        statusHandler.setExpiryPattern(format);
    }

    @Override
    public final void showCardDetails(final D1Task.Callback<Void> listener) {

        // This adapter does not switch threads, so the listener runs on whichever thread the
        // handler reports on.
        D1CCallback<Void> d1CCallback = new D1CCallback<Void>() {
            @Override
            public final void onSuccess(Void t) {
                listener.onSuccess(t);
            }

            @Override
            public final void onError(D1CException error) {
                listener.onError(DataChangedMapper.toD1Exception(error));
            }
        };
        statusHandler.showDetails(d1CCallback);
    }

    @Override
    public final void maskCardDetails() {
        statusHandler.maskDetails();
    }

    @Override
    public final void wipe(){
        statusHandler.wipeAll();
    }

    /**
     * Package-private, so other classes in util.payment.ui can reach the same handler.
     */
    final PaymentStatusHandler getStatusHandler() {
        return statusHandler;
    }

}
