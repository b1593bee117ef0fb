package com.welrotec.idp.mobile.ui.secureinput;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.DialogFragment;

import java.util.EnumMap;
import java.util.Map;

/**
 * The builder {@link SecureInputService} hands out: it keeps the settings and makes a
 * {@link SecureKeypadDialog} from them.
 */
class SecureKeypadBuilder implements SecureInputBuilder {

    String firstLabel = "Enter the PIN";
    int labelColor = Color.BLACK;
    int keyFontSize = 24;
    int subscriptFontSize = 10;
    int keypadFrameColor = Color.LTGRAY;
    int maximumInputLength = 8;
    int minimumInputLength = 4;
    final Map<UiControlFocusState, Integer> inputFieldBorderColors = new EnumMap<>(UiControlFocusState.class);
    final Map<UiControlFocusState, Integer> inputFieldBackgroundColors = new EnumMap<>(UiControlFocusState.class);
    int keyColor = Color.BLACK;
    int logoImage;
    boolean showTopScreen;
    Bitmap screenBackgroundImage;
    int screenBackgroundColor = Color.WHITE;
    float dialogHeightToScreenRatio = 0.6f;
    float dialogWidthToScreenRatio = 0.6f;
    String deleteButtonText = "Delete";
    String okButtonText = "OK";
    boolean buttonPressVisibility = true;

    private SecureKeypadDialog keypad;

    @Override
    public void setFirstLabel(String label) {
        firstLabel = label;
    }

    @Override
    public void setLabelColor(int color) {
        labelColor = color;
    }

    @Override
    public void setKeyFontSize(int size) {
        keyFontSize = size;
    }

    @Override
    public void setSubscriptFontSize(int size) {
        subscriptFontSize = size;
    }

    @Override
    public void setKeypadFrameColor(int color) {
        keypadFrameColor = color;
    }

    @Override
    public void setMaximumAndMinimumInputLength(int maximum, int minimum) {
        maximumInputLength = maximum;
        minimumInputLength = minimum;
    }

    @Override
    public void setInputFieldBorderColor(UiControlFocusState state, int color) {
        inputFieldBorderColors.put(state, color);
    }

    @Override
    public void setInputFieldBackgroundColor(UiControlFocusState state, int color) {
        inputFieldBackgroundColors.put(state, color);
    }

    @Override
    public void setKeyColor(UiControlState state, int color) {
        keyColor = color;
    }

    @Override
    public void setLogoImage(int drawableId) {
        logoImage = drawableId;
    }

    @Override
    public void showTopScreen(boolean show) {
        showTopScreen = show;
    }

    @Override
    public void setScreenBackgroundImage(Bitmap image, ImageMode mode) {
        screenBackgroundImage = image;
    }

    @Override
    public void setScreenBackgroundColor(int color) {
        screenBackgroundColor = color;
    }

    @Override
    public void setDialogHeightToScreenRatio(float ratio) {
        dialogHeightToScreenRatio = ratio;
    }

    @Override
    public void setDialogWidthToScreenRatio(float ratio) {
        dialogWidthToScreenRatio = ratio;
    }

    @Override
    public void setDeleteButtonText(String text) {
        deleteButtonText = text;
    }

    @Override
    public void setOkButtonText(String text) {
        okButtonText = text;
    }

    @Override
    public void setButtonPressVisibility(boolean visible) {
        buttonPressVisibility = visible;
    }

    @Override
    public SecureKeypad buildKeypad(boolean scrambled, boolean doubleInput, boolean dialog, SecureKeypadListener listener) {
        final SecureKeypadDialog built = new SecureKeypadDialog();
        built.setUp(this, scrambled, doubleInput, listener);
        keypad = built;
        return new SecureKeypad() {
            @Override
            public DialogFragment getDialogFragment() {
                return built;
            }
        };
    }

    @Override
    public void wipe() {
        if (keypad != null) {
            keypad.wipe();
        }
    }

}
