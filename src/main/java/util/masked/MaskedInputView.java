/*
 * Text input view that adds nothing to PinEditText beyond the three standard view constructors,
 * each forwarding its arguments straight to the superclass.
 */
package util.masked;

import android.content.Context;
import android.util.AttributeSet;

import util.y.reflect.PinEditText;

public class MaskedInputView extends PinEditText {

    public MaskedInputView(Context context) {
        super(context);
    }

    public MaskedInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
