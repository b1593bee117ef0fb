/*
 * Builds the PIN keypad in code from the CallbackBridge settings handed to setUp, which must run
 * before the fragment is shown. A digit press appends to a fixed-size char array and redraws a row
 * of dots, and delete removes the last digit. OK checks the minimum length, copies the digits into
 * a PinAuthInput and wipes the array. In double-input mode the first PIN is held and the label
 * changes, and the listener gets both PINs only after the second OK.
 */
package com.welrotec.idp.mobile.ui.secureinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;

import util.secure.core.builder.CallbackBridge;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The secure PIN keypad: digit keys, delete and OK, and a field that shows one dot per digit.
 * The digits are kept in a char array that {@link #wipe()} overwrites; OK hands them to the
 * listener as a {@link PinAuthInput}.
 */
public class SecureKeypadDialog extends DialogFragment {

    /**
     * Letters shown under each digit, indexed by the digit's value. 0 and 1 have none, so their
     * keys show the digit alone.
     */
    private static final String[] LETTERS = {"", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};

    private CallbackBridge settings;
    private boolean doubleInput;
    private SecureKeypadListener listener;
    /**
     * Holds 1 to 9 then 0, shuffled when scrambled. The first nine fill the top three rows, and
     * index 9 sits in the bottom row between delete and OK.
     */
    private final List<Character> digits = new ArrayList<>();

    /**
     * Sized to maximumInputLength in setUp. length counts the digits held, and the slots from
     * length onward hold '\0'.
     */
    private char[] entry = new char[0];
    private int length;
    /**
     * Set after the first OK in double-input mode. Non-null means the second entry is being asked
     * for.
     */
    private PinAuthInput firstInput;

    private TextView label;
    private TextView field;
    private Button ok;

    /**
     * Must run before showing, because onCreate dismisses a dialog that has no settings. The entry
     * array is sized only here, so maximumInputLength fixes how many digits can be entered.
     */
    public void setUp(CallbackBridge settings, boolean scrambled, boolean doubleInput, SecureKeypadListener listener) {
        this.settings = settings;
        this.doubleInput = doubleInput;
        this.listener = listener;
        this.entry = new char[settings.maximumInputLength];
        for (char digit = '1'; digit <= '9'; digit++) {
            digits.add(digit);
        }
        digits.add('0');
        if (scrambled) {
            Collections.shuffle(digits, new SecureRandom());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (settings == null) {
            // Recreated by the system without its builder: the PIN has to be asked again.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (settings == null) {
            return null;
        }
        Context context = requireContext();
        // The title bar is dropped before any content is attached, which requestFeature requires.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        FrameLayout screen = new FrameLayout(context);
        screen.setBackgroundColor(settings.screenBackgroundColor);
        if (settings.screenBackgroundImage != null) {
            ImageView background = new ImageView(context);
            background.setScaleType(ImageView.ScaleType.CENTER);
            background.setImageBitmap(settings.screenBackgroundImage);
            screen.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(16);
        column.setPadding(padding, padding, padding, padding);
        screen.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The logo appears only when the top screen is on and a drawable id other than 0 was set.
        if (settings.showTopScreen && settings.logoImage != 0) {
            ImageView logo = new ImageView(context);
            logo.setImageResource(settings.logoImage);
            column.addView(logo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        label = new TextView(context);
        label.setText(settings.firstLabel);
        label.setTextColor(settings.labelColor);
        label.setGravity(Gravity.CENTER);
        column.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        field = new TextView(context);
        field.setGravity(Gravity.CENTER);
        field.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.keyFontSize);
        field.setTextColor(settings.keyColor);
        GradientDrawable fieldBackground = new GradientDrawable();
        // Only the FOCUSED colours are read. When none was set, the field is white with a dark
        // grey border.
        fieldBackground.setColor(color(settings.inputFieldBackgroundColors.get(SecureInputBuilder.UiControlFocusState.FOCUSED), Color.WHITE));
        fieldBackground.setStroke(dp(2), color(settings.inputFieldBorderColors.get(SecureInputBuilder.UiControlFocusState.FOCUSED), Color.DKGRAY));
        field.setBackground(fieldBackground);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports 0 while the first PIN is entered and 1 once it has been taken.
                listener.onInputFieldSelected(firstInput == null ? 0 : 1);
            }
        });
        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fieldParams.setMargins(0, padding / 2, 0, padding / 2);
        column.addView(field, fieldParams);

        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(dp(2), settings.keypadFrameColor);
        keys.setBackground(frame);
        for (int i = 0; i < 9; i++) {
            addDigitKey(keys, digits.get(i));
        }
        addKey(keys, settings.deleteButtonText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears every delete press, even on an empty entry. The count change
                // is reported as before and after, for example 4 then 3.
                listener.onDeleteButtonPressed();
                if (length > 0) {
                    entry[--length] = '\0';
                    listener.onKeyPressedCountChanged(length + 1, length);
                    showEntry();
                }
            }
        });
        addDigitKey(keys, digits.get(9));
        ok = addKey(keys, settings.okButtonText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOkButtonPressed();
                // finishInput returns without effect while fewer than minimumInputLength digits
                // are held.
                finishInput();
            }
        });
        column.addView(keys, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showEntry();
        return screen;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (settings != null && getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The window size is the screen size times each ratio, so a width of 1080 pixels with
            // ratio 0.9 gives 972 pixels.
            getDialog().getWindow().setLayout((int) (metrics.widthPixels * settings.dialogWidthToScreenRatio),
                    (int) (metrics.heightPixels * settings.dialogHeightToScreenRatio));
        }
    }

    /** Overwrites the digits entered so far. */
    public void wipe() {
        // Clears every slot of the array, not only the first length ones. The field is redrawn
        // only once the view exists.
        Arrays.fill(entry, '\0');
        length = 0;
        if (field != null) {
            showEntry();
        }
    }

    private void finishInput() {
        // An entry that is too short keeps its digits, so the user can go on typing.
        if (length < settings.minimumInputLength) {
            return;
        }
        // The PIN gets a copy of exactly length digits (for example 4 of an 8-slot array), and the
        // shared array is wiped afterwards.
        PinAuthInput input = new PinAuthInput(Arrays.copyOf(entry, length));
        wipe();
        // In double-input mode, the first OK stores the PIN and adds " (2)" to the label, and the
        // keypad stays open for the repeat.
        if (doubleInput && firstInput == null) {
            firstInput = input;
            label.setText(settings.firstLabel + " (2)");
            return;
        }
        if (firstInput != null) {
            listener.onFinish(firstInput, input);
        } else {
            // A single entry reaches onFinish with null as its second PIN.
            listener.onFinish(input, null);
        }
    }

    private void addDigitKey(GridLayout keys, final char digit) {
        // Subtracting '0' gives the index, so '7' maps to "PQRS".
        String letters = LETTERS[digit - '0'];
        SpannableString text = new SpannableString(letters.isEmpty() ? String.valueOf(digit) : digit + "\n" + letters);
        if (!letters.isEmpty()) {
            // The letters start at index 2, after the digit and the newline. They are scaled by
            // subscript size over key size, so 10 over 20 gives half size.
            text.setSpan(new RelativeSizeSpan(settings.subscriptFontSize / (float) settings.keyFontSize), 2, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        addKey(keys, text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Presses beyond the array's size are ignored, which caps the PIN at
                // maximumInputLength digits.
                if (length < entry.length) {
                    entry[length++] = digit;
                    listener.onKeyPressedCountChanged(length - 1, length);
                    showEntry();
                }
            }
        });
    }

    private Button addKey(GridLayout keys, CharSequence text) {
        Button key = new Button(requireContext());
        key.setText(text);
        key.setAllCaps(false);
        key.setTextColor(settings.keyColor);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.keyFontSize);
        StateListDrawable background = new StateListDrawable();
        // Pressed keys get a translucent black overlay only when press visibility is on. The empty
        // state set is the fallback and must be added last, because StateListDrawable uses the
        // first state that matches.
        if (settings.buttonPressVisibility) {
            background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0x33000000));
        }
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        key.setBackground(background);
        // A width of 0 with a column weight of 1 splits each row evenly across the three columns.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        keys.addView(key, params);
        return key;
    }

    private void showEntry() {
        // Shows one filled circle per digit held. The digits themselves are never put in the
        // field.
        char[] dots = new char[length];
        Arrays.fill(dots, '\u25CF');
        field.setText(new String(dots));
        // OK stays disabled until minimumInputLength digits are held.
        ok.setEnabled(length >= settings.minimumInputLength);
    }

    /**
     * Converts density-independent pixels to pixels for the current display.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Returns the fallback when no colour was set for that state.
     */
    private static int color(Integer set, int fallback) {
        return set != null ? set : fallback;
    }

}
