package com.galtador.welrotec.d1;

import util.payment.ui.CardDetailsController;

/**
 * This class allows a card's details to be shown in and masked from the given text views.
 * One can show these values using {@link #showCardDetails(D1Task.Callback)}
 * or hide the values using {@link #maskCardDetails()}.
 */
public abstract class CardDetailsUI {

	/**
	 * Gets an instance of this class for the given text views.
	 *
	 * @return an instance of this class
	 */
	public static CardDetailsUI getInstance(DisplayTextView panTextView,
	                                        DisplayTextView securityTextView,
	                                        DisplayTextView expiryTextView,
	                                        DisplayTextView cardNameTextView) {
		return new CardDetailsController(panTextView, securityTextView, expiryTextView, cardNameTextView);
	}

	/**
	 * Displays the card details.
	 *
     * @param callback the callback for the result.
	 */
    public abstract void showCardDetails(D1Task.Callback<Void> callback);

	/**
	 * Hides the card details.
	 */
	public abstract void maskCardDetails();

    /**
     * Wipes all secret data of this Object
     */
    public abstract void wipe();

	/**
	 * Changes the character(s) used as PAN separator.
	 *
	 * @param separator the separator characters
	 */
	public abstract void setPanSeparatorCharacter(String separator);

	/**
	 * Changes the character(s) used to mask the PAN digits.
	 *
	 * @param maskCharacter the character(s) to be used to mask the PAN digits
	 */
	public abstract void setPanMaskCharacter(String maskCharacter);

	/**
	 * Changes the format of the expiry date to be displayed in.
	 *
	 * @param formatString the format string
	 */
	public abstract void setExpiryDateFormat(String formatString);

}
