package com.welrotec.idp.mobile.ui.secureinput;

/** Callback methods for encrypted input */
public interface SecureKeypadListenerEncrypted {

	/**
	 * OK button pressed
	 */
	abstract void onOkButtonPressed();

	/**
	 * Input finished
	 * @param encryptedData encrypted input
	 */
	abstract void onFinish(EncryptedData encryptedData);

	/**
	 * Delete button pressed
	 */
	abstract void onDeleteButtonPressed();

	/**
	 * User pressed on the input field exactly on index position
	 * @param index the position at which the user pressed touch
	 */
	abstract void onInputFieldSelected(int index);

	/**
	 * Called when the count of pressed keys changes
	 */
	abstract void onKeyPressedCountChanged(int from, int to);

	/**
	 * In case of an error
	 * @param msg error msg
	 */
	abstract void onError(String msg);
}
