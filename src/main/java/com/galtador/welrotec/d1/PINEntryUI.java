package com.galtador.welrotec.d1;

/**
 * The PIN entry screen of a card PIN change.
 */
public interface PINEntryUI {

    enum PINEvent {
        FIRST_ENTRY_FINISH,
        PIN_MATCH,
        PIN_MISMATCH
    }

    /** Events of the PIN entry. */
    interface PINEventListener {

        /** @param detail further data of the event, or null */
        void onPinEvent(PINEvent event, Object detail);
    }

    /** Clears the entered PINs. */
    void wipe();

    /** Sends the PIN change. */
    void submit(D1Task.Callback<Void> callback);

}
