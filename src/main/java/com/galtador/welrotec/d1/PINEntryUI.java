package com.galtador.welrotec.d1;

/**
 * The PIN entry screen of a card PIN change.
 */
public interface PINEntryUI {

    /** Events of the PIN entry. */
    interface PINEventListener {
    }

}
