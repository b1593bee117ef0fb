/*
 * Turns PIN-entry steps reported through PaymentResult.ClientProvider into PINEntryUI events for
 * the held listener. First-entry-finished, match and mismatch each map to one event.
 */
package util.payment.ui;

import com.galtador.welrotec.d1.PINEntryUI;

import util.masked.PaymentResult;

final class DataChangedMapper$3 implements PaymentResult.ClientProvider {

    final DataChangedMapper mapper;
    final PINEntryUI.PINEventListener listener;

    DataChangedMapper$3(DataChangedMapper mapper, PINEntryUI.PINEventListener listener) {
        this.mapper = mapper;
        this.listener = listener;
    }

    @Override
    public final void onPinStep(PaymentResult.Step step, String errorCode) {
        // Any other step leaves event null, and the listener is still called with it. errorCode is
        // not forwarded; the listener always gets null as the second argument.
        PINEntryUI.PINEvent event = null;
        switch (step) {
            case FIRST_ENTRY_FINISHED:
                event = PINEntryUI.PINEvent.FIRST_ENTRY_FINISH;
                break;
            case PIN_MATCHED:
                event = PINEntryUI.PINEvent.PIN_MATCH;
                break;
            case PIN_MISMATCHED:
                event = PINEntryUI.PINEvent.PIN_MISMATCH;
                break;
            default:
                break;
        }
        listener.onPinEvent(event, null);
    }

}
