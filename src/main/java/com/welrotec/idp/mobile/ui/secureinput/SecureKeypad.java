package com.welrotec.idp.mobile.ui.secureinput;

import androidx.fragment.app.DialogFragment;

/** A keypad made by {@link SecureInputBuilder#buildKeypad}. */
public interface SecureKeypad {

    /** The keypad as a dialog to show with the app's FragmentManager. */
    DialogFragment getDialogFragment();

}
