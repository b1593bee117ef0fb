/*
 * Adapts a D1 core callback to a D1Task callback: success passes null on, since the core reports
 * Void, and an error is converted with DataChangedMapper.toD1Exception before being passed on.
 */
package util.transport.tapandpay;

import com.galtador.tpcsdk.model.Token;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.payment.ui.DataChangedMapper;

/**
 * Reports the end of a token's processing by the D1 core to the outer callback.
 */
final class CardDigitizationCallback$1 implements D1CCallback<Void> {
    final CardDigitizationCallback outer;
    final D1Task.Callback callback;
    final Token token;
    final String requestorId;

    CardDigitizationCallback$1(CardDigitizationCallback outer, D1Task.Callback callback, Token token, String requestorId) {
        this.outer = outer;
        this.callback = callback;
        this.token = token;
        this.requestorId = requestorId;
    }

    @Override
    public final void onSuccess(Void result) {
        callback.onSuccess(null);
    }

    @Override
    public final void onError(D1CException e) {
        // The D1CException is not passed through raw; callers of D1Task only see the mapped type.
        callback.onError(DataChangedMapper.toD1Exception(e));
    }
}
