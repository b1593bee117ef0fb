package util.y.reflect;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

/**
 * A PIN field: keeps what is typed, hands it on as bytes and wipes it; watchers see it masked.
 */
public class PinEditText extends EditText {
    private int minLength = 0;
    private int maxLength = Integer.MAX_VALUE;

    public PinEditText(Context context) {
        super(context);
    }

    public PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Sets the shortest (op + key 4) or the longest (any other sum) accepted PIN of args[0] to args[1].
    static Object dispatch(Object[] args, int op, int key, int hash) {
        PinEditText field = (PinEditText) args[0];
        int length = (Integer) args[1];
        if (op + key == 4) {
            field.minLength = length;
        } else {
            field.maxLength = length;
        }
        return null;
    }

    /** The listener is told of the IME action only while the PIN length is within bounds. */
    final void setListener(TextView.OnEditorActionListener listener) {
        setOnEditorActionListener(new ImeActionListener(this, listener));
    }

    final void start() {
        requestFocus();
    }

    static int getMinLength(PinEditText field) {
        return field.minLength;
    }

    static int getMaxLength(PinEditText field) {
        return field.maxLength;
    }

    static Editable getEditableText(PinEditText field) {
        return field.getEditableText();
    }

    final int getCurrentLength() {
        return length();
    }

    final byte[] getPinBytes() {
        return getText().toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The PIN was taken: the keyboard goes away. */
    final void onSuccess(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    final void clearInput() {
        getText().clear();
    }

    final void releaseInput() {
        clearFocus();
    }

    /** The text with each character shown as the mask character. */
    static final class MaskedCharSequence implements CharSequence {
        private final CharSequence text;
        private final char mask;

        MaskedCharSequence(CharSequence text, char mask, byte unused) {
            this.text = text;
            this.mask = mask;
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public char charAt(int index) {
            text.charAt(index);
            return mask;
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new MaskedCharSequence(text.subSequence(start, end), mask, (byte) 0);
        }

        @Override
        public String toString() {
            char[] chars = new char[length()];
            java.util.Arrays.fill(chars, mask);
            return new String(chars);
        }
    }
}
