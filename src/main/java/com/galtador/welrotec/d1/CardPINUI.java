package com.galtador.welrotec.d1;

/**
 * Holds the text view used to display a card PIN.
 */
public class CardPINUI {

    private final PINDisplayTextView pinTextView;

    /**
     * Instantiates a new card pin ui.
     *
     * @param pinTextView the pin text view
     */
    public CardPINUI(PINDisplayTextView pinTextView) {
        this.pinTextView = pinTextView;
    }

    /**
     * Gets the pin text view.
     *
     * @return the pin text view
     */
    public PINDisplayTextView getPinTextView() {
        return pinTextView;
    }

    /**
     * Wipes the pin text view.
     */
    public void wipe() {
        pinTextView.wipe();
    }
}
