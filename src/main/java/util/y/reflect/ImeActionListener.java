/*
 * Wraps a TextView.OnEditorActionListener for a PinEditText. An editor action reaches the wrapped
 * listener only if it is the done action and the entered length lies within the field's limits.
 * onEditorAction packs its arguments into an Object array; dispatch reads them by position and
 * ignores its three int keys. Every rejected case returns false, reporting the action as not
 * consumed.
 */
package util.y.reflect;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ImeActionListener implements TextView.OnEditorActionListener {
    private static int errorCode = 1;
    private static int versionInfo = 0;
    final TextView.OnEditorActionListener listener;
    final PinEditText pinEditText;
    ImeActionListener(PinEditText pinEditText, TextView.OnEditorActionListener listener) {
        super();
        this.pinEditText = pinEditText;
        this.listener = listener;
    }

    /**
     * Forwards the done action (6) to the wrapped listener only while the entered length lies within
     * the allowed range; an Enter key press (66) is treated as the field's own IME action.
     */
    public static Object dispatch(Object[] array, int ints, int ints2, int ints3) {
        ImeActionListener listener = ((ImeActionListener) array[0]);
        TextView textView = ((TextView) array[1]);
        int i4 = ((Number) array[2]).intValue();
        KeyEvent keyEvent = ((KeyEvent) array[3]);
        int i = 2 % 2;
        int state = errorCode;
        int i1 = state & 103;
        int i2 = (state ^ 103 | i1) << 1;
        int i3 = -(~i1 & (state | 103));
        // This reduces to errorCode + 103. With the initial errorCode of 1 it is 104, which is
        // even, so no exception is thrown.
        int i5 = ((i2 | i3) << 1) - (i2 ^ i3);
        versionInfo = i5 % 128;
        if (i5 % 2 != 0) {
            throw new NullPointerException();
        }
        // Only an unspecified action (0) can be rewritten; a non-zero actionId is used as given.
        if (i4 == 0) {
            int i6 = (state ^ 88) + ((state & 88) << 1) - 1;
            versionInfo = i6 % 128;
            int i7 = i6 % 2;
            if (keyEvent != null) {
                int i8 = state & 77;
                int i9 = i8 + (state ^ 77 | i8);
                versionInfo = i9 % 128;
                int i10 = i9 % 2;
                // Only a key-down (action 0) of keycode 66, KeyEvent.KEYCODE_ENTER, triggers the
                // rewrite. A key-up or any other key leaves the action at 0, which is rejected
                // below.
                if (keyEvent.getAction() == 0) {
                    int current = versionInfo;
                    int i11 = (current & 68) + (current | 68) - 1;
                    errorCode = i11 % 128;
                    int i12 = i11 % 2;
                    if (keyEvent.getKeyCode() == 66) {
                        int current2 = versionInfo;
                        int i13 = ((current2 | 51) << 1) - ~-(~current2 & 51 | current2 & ~51) - 1;
                        errorCode = i13 % 128;
                        if (i13 % 2 == 0) {
                            listener.pinEditText.getImeOptions();
                            throw new ArithmeticException();
                        }
                        int imeOptions2 = listener.pinEditText.getImeOptions();
                        int i14 = errorCode;
                        int i15 = i14 & 15;
                        int i16 = -(-(i14 ^ 15 | i15));
                        int i17 = ((i15 | i16) << 1) - (i16 ^ i15);
                        versionInfo = i17 % 128;
                        int i18 = i17 % 2;
                        // Only the action bits of imeOptions are taken, so flag bits set
                        // alongside the done action are ignored.
                        i4 = imeOptions2 & EditorInfo.IME_MASK_ACTION;
                    }
                }
            }
        }
        // The ternary maps 6 to 11 and everything else to 6, so only the done action gets past.
        // For example, actionId 5 gives 6, which is not 11, so the result is false.
        if ((i4 != 6 ? (char) 6 : (char) 11) != 11) {
            int current3 = versionInfo;
            int i19 = current3 & 69;
            int i20 = i19 - ~(current3 ^ 69 | i19) - 1;
            int i21 = i20 % 128;
            errorCode = i21;
            int i22 = i20 % 2;
            int i23 = i21 & 85;
            int i24 = i21 ^ 85 | i23;
            int i25 = (i23 & i24) + (i24 | i23);
            versionInfo = i25 % 128;
            if (i25 % 2 != 0) {
                throw new ArithmeticException();
            }
            return false;
        }
        // maxLength holds the current entered length, not a limit. Both bounds are inclusive: with
        // limits 4 and 6, lengths 4 and 6 are forwarded and 3 is not.
        int maxLength = listener.pinEditText.getCurrentLength();
        if (PinEditText.getMinLength(listener.pinEditText) <= maxLength) {
            int i26 = errorCode;
            int i27 = ((i26 | 16) << 1) - (i26 ^ 16) - 1;
            versionInfo = i27 % 128;
            int i28 = i27 % 2;
            if (PinEditText.getMaxLength(listener.pinEditText) >= maxLength) {
                // The wrapped listener receives the possibly rewritten id, so an Enter press
                // arrives as 6 rather than 0.
                boolean handled = listener.listener.onEditorAction(textView, i4, keyEvent);
                int current4 = versionInfo;
                int i29 = (current4 ^ 31) + ((current4 & 31) << 1);
                errorCode = i29 % 128;
                int i30 = i29 % 2;
                return handled;
            }
        }
        int i31 = errorCode;
        int i32 = (i31 & 69) + (i31 | 69);
        versionInfo = i32 % 128;
        int i33 = i32 % 2;
        return false;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // ~(~x) equals x, and dispatch reads none of the keys. The cast unboxes the Boolean
        // returned on every path.
        return (Boolean) dispatch(new Object[]{this, v, actionId, event}, 987987660, ~(~-987987660), actionId);
    }
}
