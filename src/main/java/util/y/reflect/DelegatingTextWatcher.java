/*
 * Wraps a TextWatcher so each text-change callback on a PinEditText reaches the wrapped watcher
 * with a substituted text argument. Each TextWatcher method packs its arguments into an Object
 * array and calls dispatch with two constants whose sum picks the handler. The handler then
 * unpacks the array by position and calls the wrapped watcher.
 */
package util.y.reflect;

import android.text.Editable;
import android.text.TextWatcher;

final class DelegatingTextWatcher implements TextWatcher {
    /**
     * errorCode is not reassigned anywhere in this class, so each handler computes the same
     * versionInfo every time.
     */
    private static int errorCode = 1;
    private static int versionInfo = 0;
    final TextWatcher watcher;
    final PinEditText editText;
    final char maskChar;

    DelegatingTextWatcher(PinEditText pinEditText, char maskChar, TextWatcher watcher) {
        super();
        this.editText = pinEditText;
        this.maskChar = maskChar;
        this.watcher = watcher;
    }

    /**
     * Forwards to the wrapped watcher's before, after or on-change callback, as selected by the key arguments.
     */
    public static Object dispatch(Object[] array, int ints, int ints2, int ints3) {
        int mixed = ~(~ints | ints2);
        // The weighted bitwise sum reduces to ints + ints2 for any ints3, as checked on all eight
        // bit combinations. afterTextChanged's pair sums to 2, beforeTextChanged's to 1, and
        // onTextChanged's to 0, which falls to the default branch.
        int selector = ints * 71 + ints2 * -69 + (~(ints2 | ints3) | mixed) * -140 + ~(ints | ints2 | ints3) * 70
                + (~(ints | ints3) | (~(~ints2 | ints) | mixed)) * 70;
        if (selector != 1) {
            if (selector != 2) {
                return notifyTextChanged(array);
            }
            DelegatingTextWatcher watcher2 = ((DelegatingTextWatcher) array[0]);
            // editable is unpacked but not forwarded; the wrapped watcher receives the
            // PinEditText's own editable instead.
            android.text.Editable editable = ((android.text.Editable) array[1]);
            int i2 = 2 % 2;
            int state = errorCode;
            int i3 = (state & 83) + (state | 83);
            // This is errorCode + 83, so versionInfo becomes 84; the callback's outcome does not
            // depend on it.
            versionInfo = i3 % 128;
            int i4 = i3 % 2;
            watcher2.watcher.afterTextChanged(PinEditText.getEditableText(watcher2.editText));
            int state2 = errorCode;
            int i5 = state2 ^ 99;
            int i6 = (state2 & 99 | i5) << 1;
            int i7 = -i5;
            int i8 = ((i6 | i7) << 1) - (i6 ^ i7);
            versionInfo = i8 % 128;
            int i9 = i8 % 2;
            return null;
        }
        return notifyBeforeTextChanged(array);
    }

    private static Object notifyTextChanged(Object[] array) {
        DelegatingTextWatcher watcher0 = ((DelegatingTextWatcher) array[0]);
        java.lang.CharSequence charSequence = ((java.lang.CharSequence) array[1]);
        int i = ((Number) array[2]).intValue();
        int i2 = ((Number) array[3]).intValue();
        int i3 = ((Number) array[4]).intValue();
        int i4 = 2 % 2;
        // The wrapped watcher gets a PinEditText.MaskedCharSequence built from the text and
        // maskChar, never the raw sequence.
        watcher0.watcher.onTextChanged(new PinEditText.MaskedCharSequence(charSequence, watcher0.maskChar, (byte) 0), i, i2, i3);
        int state = errorCode;
        int i5 = state & 1;
        int i6 = -(-(state ^ 1 | i5));
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        versionInfo = i7 % 128;
        int i8 = i7 % 2;
        return null;
    }

    private static Object notifyBeforeTextChanged(Object[] array) {
        DelegatingTextWatcher watcher1 = ((DelegatingTextWatcher) array[0]);
        java.lang.CharSequence charSequence = ((java.lang.CharSequence) array[1]);
        int i = ((Number) array[2]).intValue();
        int i2 = ((Number) array[3]).intValue();
        int i3 = ((Number) array[4]).intValue();
        int i4 = 2 % 2;
        watcher1.watcher.beforeTextChanged(new PinEditText.MaskedCharSequence(charSequence, watcher1.maskChar, (byte) 0), i, i2, i3);
        int state = errorCode;
        int i5 = (state | 87) << 1;
        int i6 = -(~state & 87 | state & ~87);
        // errorCode + 87 = 88 is even, so the ArithmeticException below is not reached while
        // errorCode stays 1.
        int i7 = (i5 & i6) + (i6 | i5);
        versionInfo = i7 % 128;
        if (i7 % 2 != 0) {
            throw new ArithmeticException();
        }
        return null;
    }

    @Override
    public final void afterTextChanged(android.text.Editable s) {
        // The two constants sum to 2; the identity hash only fills the third key, which has no
        // effect on the choice.
        dispatch(new Object[]{this, s}, -609727744, 609727746, System.identityHashCode(this));
    }

    @Override
    public final void onTextChanged(java.lang.CharSequence charSequence, int start, int before, int count) {
        dispatch(new Object[]{this, charSequence, start, before, count}, 718025626, -718025626, start);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        dispatch(new Object[]{this, charSequence, start, count, after}, -1362432109, 1362432110, start);
    }
}
