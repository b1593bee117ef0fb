/*
 * Collects keypad look and length settings in public fields, each set method overwriting one of
 * them, then builds the keypad from this object. buildKeypad hands the builder itself to a new
 * SecureKeypadDialog through setUp, remembers that dialog for wipe, and returns a SecureKeypad
 * wrapper that only exposes the dialog as a DialogFragment. Fields keep their defaults until a
 * setter changes them.
 */
package util.secure.core.builder;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.DialogFragment;

import com.welrotec.idp.mobile.ui.secureinput.SecureInputBuilder;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputService;
import com.welrotec.idp.mobile.ui.secureinput.SecureKeypad;
import com.welrotec.idp.mobile.ui.secureinput.SecureKeypadDialog;
import com.welrotec.idp.mobile.ui.secureinput.SecureKeypadListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * The builder {@link SecureInputService} hands out: it keeps the settings and makes a
 * {@link SecureKeypadDialog} from them. The dialog reads the settings from the fields.
 */
public class CallbackBridge implements SecureInputBuilder {

    public String firstLabel = "Enter the PIN";
    public int labelColor = Color.BLACK;
    public int keyFontSize = 24;
    public int subscriptFontSize = 10;
    public int keypadFrameColor = Color.LTGRAY;
    /**
     * Defaults allow 4 to 8 input characters; setMaximumAndMinimumInputLength stores both exactly
     * as given, maximum first.
     */
    public int maximumInputLength = 8;
    public int minimumInputLength = 4;
    /**
     * EnumMap keyed by focus state: a state with no set call has no entry, and a second call for
     * the same state replaces the first colour.
     */
    public final Map<UiControlFocusState, Integer> inputFieldBorderColors = new EnumMap<>(UiControlFocusState.class);
    public final Map<UiControlFocusState, Integer> inputFieldBackgroundColors = new EnumMap<>(UiControlFocusState.class);
    public int keyColor = Color.BLACK;
    /**
     * Drawable resource id; 0 until setLogoImage is called.
     */
    public int logoImage;
    public boolean showTopScreen;
    /**
     * Null until setScreenBackgroundImage; the image is stored by reference.
     */
    public Bitmap screenBackgroundImage;
    public int screenBackgroundColor = Color.WHITE;
    /**
     * Fractions of the screen size; 0.6 by default for both height and width.
     */
    public float dialogHeightToScreenRatio = 0.6f;
    public float dialogWidthToScreenRatio = 0.6f;
    public String deleteButtonText = "Delete";
    public String okButtonText = "OK";
    public boolean buttonPressVisibility = true;

    /**
     * The dialog from the latest buildKeypad call, null before the first; wipe reaches only this
     * one.
     */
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
        // setUp gets the builder itself plus the scrambled and doubleInput flags and the listener.
        built.setUp(this, scrambled, doubleInput, listener);
        // Stored before returning so a later wipe can clear this dialog.
        keypad = built;
        // The wrapper hands back the same dialog instance on every getDialogFragment call.
        return new SecureKeypad() {
            @Override
            public DialogFragment getDialogFragment() {
                return built;
            }
        };
    }

    @Override
    public void wipe() {
        // Before any buildKeypad call there is nothing to clear and wipe does nothing.
        if (keypad != null) {
            keypad.wipe();
        }
    }

}
