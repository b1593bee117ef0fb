package com.welrotec.idp.mobile.ui.secureinput;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;

/** Events of the secure keypad. */
public interface SecureKeypadListener {

    /**
     * The PIN was entered and confirmed with OK.
     *
     * @param firstInput the PIN
     * @param secondInput the repeated PIN of a double-input keypad, else null
     */
    void onFinish(PinAuthInput firstInput, PinAuthInput secondInput);

    void onError(String message);

    void onOkButtonPressed();

    void onDeleteButtonPressed();

    /**
     * The user touched the input field.
     *
     * @param index 0 for the first input field, 1 for the second
     */
    void onInputFieldSelected(int index);

    void onKeyPressedCountChanged(int from, int to);

}
