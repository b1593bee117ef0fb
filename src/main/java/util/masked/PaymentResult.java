package util.masked;

import com.galtador.welrotec.d1.core.D1CCallback;

/**
 * Pending PIN entry returned by a PIN change: it can be submitted or wiped.
 */
public interface PaymentResult {

    void wipe();

    void submit(D1CCallback<Void> callback);

    /**
     * Steps reported while the PIN is entered.
     */
    enum Step {
        FIRST_ENTRY_FINISHED,
        PIN_MATCHED,
        PIN_MISMATCHED
    }

    /**
     * Receives each PIN entry step.
     */
    interface ClientProvider {
        void onPinStep(Step step, String errorCode);
    }
}
