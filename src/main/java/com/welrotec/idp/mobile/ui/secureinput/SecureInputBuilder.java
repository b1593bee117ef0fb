package com.welrotec.idp.mobile.ui.secureinput;

import android.graphics.Bitmap;

/**
 * Sets up the secure PIN keypad. Colours are ARGB ints; sizes are in sp.
 */
public interface SecureInputBuilder {

    enum UiControlFocusState {
        FOCUSED,
        UNFOCUSED
    }

    enum UiControlState {
        NORMAL
    }

    enum ImageMode {
        CENTER
    }

    enum LogoPosition {
        CENTER
    }

    enum OkButtonBehavior {
        AUTOMATICALLY_ENABLED
    }

    enum LabelAlignment {
        CENTER
    }

    enum ButtonTouchVisual {
        HIGHLIGHT
    }

    void setFirstLabel(String label);

    void setLabelColor(int color);

    void setKeyFontSize(int size);

    /** Size of the letters under the digits. */
    void setSubscriptFontSize(int size);

    void setKeypadFrameColor(int color);

    /** OK is enabled once minimum digits are entered; no more than maximum are taken. */
    void setMaximumAndMinimumInputLength(int maximum, int minimum);

    void setInputFieldBorderColor(UiControlFocusState state, int color);

    void setInputFieldBackgroundColor(UiControlFocusState state, int color);

    /** Colour of the key labels. */
    void setKeyColor(UiControlState state, int color);

    /** Drawable resource shown above the label when the top screen is shown. */
    void setLogoImage(int drawableId);

    void showTopScreen(boolean show);

    void setScreenBackgroundImage(Bitmap image, ImageMode mode);

    void setScreenBackgroundColor(int color);

    void setDialogHeightToScreenRatio(float ratio);

    void setDialogWidthToScreenRatio(float ratio);

    void setDeleteButtonText(String text);

    void setOkButtonText(String text);

    /** Whether a pressed key is highlighted. */
    void setButtonPressVisibility(boolean visible);

    /**
     * @param scrambled the digits are placed in random order
     * @param doubleInput the PIN is asked twice, for a new PIN
     * @param dialog kept for the keypad's callers; the keypad is always a dialog
     */
    SecureKeypad buildKeypad(boolean scrambled, boolean doubleInput, boolean dialog, SecureKeypadListener listener);

    /** Overwrites the digits the keypad holds. */
    void wipe();

}
