/*
 * Applies a custom font to this text view at inflation and again on each later setFont call. Every
 * constructor routes through init, which reads the attribute and hands it to setFont, so the
 * stored name and the font on screen stay in step.
 */
package com.dalvitix.api.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvitix.R;
import com.dalvitix.api.DalviTix;

/**
 * Text view whose font is read from the font_name attribute of blue_attrs at inflation and applied
 * through DalviTix.setFontToView.
 */
public class BlueTextView extends AppCompatTextView {
    private String font;
    private TypedArray my_attrs;

    public BlueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BlueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BlueTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // The array is recycled as soon as the font string is read, because nothing else is taken
        // from it afterwards.
        my_attrs = context.obtainStyledAttributes(attributeSet, R.styleable.blue_attrs);
        String font = my_attrs.getString(R.styleable.blue_attrs_font_name);
        setFont(font);
        my_attrs.recycle();
    }

    public String getFont() {
        return font;
    }

    /**
     * The name is stored before it is applied, so getFont returns the last requested value, which
     * is null when the attribute was absent; it is passed to DalviTix.setFontToView unchecked.
     */
    public void setFont(String font) {
        this.font = font;
        DalviTix.setFontToView(this, font);
    }
}
