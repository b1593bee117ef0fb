/*
 * Checked text view that reads the font_name XML attribute at construction and applies it through
 * DalviTix.setFontToView; setFont can change it later, and getFont returns the last name stored,
 * which is null when the attribute is absent.
 */
package com.dalvitix.api.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.dalvitix.R;
import com.dalvitix.api.DalviTix;

public class BlueCheckedTextView extends AppCompatCheckedTextView{

    private String font;
    private TypedArray my_attrs;

    public BlueCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BlueCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public BlueCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // The typed array is recycled right after the font name is read, so it must not be used
        // once init returns.
        my_attrs = context.obtainStyledAttributes(attrs, R.styleable.blue_attrs);
        setFont(my_attrs.getString(R.styleable.blue_attrs_font_name));
        my_attrs.recycle();
    }

    public String getFont() {
        return this.font;
    }

    public void setFont(String font) {
        this.font = font;
        DalviTix.setFontToView(this, font);
    }
}
