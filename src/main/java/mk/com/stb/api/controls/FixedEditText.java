/*
 * Edit text that keeps the cursor at the end. Any selection change, whether from a tap or from
 * code, is replaced by a caret after the last character.
 */
package mk.com.stb.api.controls;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvitix.api.controls.BlueEditText;

public class FixedEditText extends BlueEditText {

    public FixedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixedEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A selected range is collapsed too. Selecting characters 2 to 5 of "hello" ends with the
     * caret at 5.
     */
    @Override
    protected void onSelectionChanged(int start, int end) {
        // keep the cursor at the end of the text
        this.setSelection(this.length());
    }
}
