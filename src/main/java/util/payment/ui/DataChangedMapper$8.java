/*
 * Implements PINEntryUI on top of a PaymentResult. wipe is forwarded directly. submit wraps the
 * caller's D1Task.Callback in a D1CCallback that passes success through and converts a
 * D1CException with DataChangedMapper.toD1Exception before reporting it.
 */
package util.payment.ui;

import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.PINEntryUI;
import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.masked.PaymentResult;

final class DataChangedMapper$8 implements PINEntryUI {

    final DataChangedMapper mapper;
    final PaymentResult delegate;


    DataChangedMapper$8(DataChangedMapper mapper, PaymentResult delegate) {
        this.mapper = mapper;
        this.delegate = delegate;
    }

    @Override
    public final void wipe() {
        delegate.wipe();
    }

    @Override
    public final void submit(final D1Task.Callback<Void> callback) {
        // No thread switching here; the caller's callback runs on whichever thread the delegate
        // reports on.
        D1CCallback<Void> d1Callback = new D1CCallback<Void>() {

            @Override
            public final void onSuccess(Void result) {
                callback.onSuccess(result);
            }

            @Override
            public final void onError(D1CException e) {
                callback.onError(DataChangedMapper.toD1Exception(e));
            }
        };
        delegate.submit(d1Callback);
    }

}
