/*
 * Keeps a toolbar's title and subtitle in the app's default header and subheader fonts, reapplying
 * them each time the text is set. Toolbar holds those text views in private fields, so
 * setFontToView reads the named field by reflection and hands the view to DalviTix.setFontToView.
 * The super call runs first, so the field is read after the new text is in place.
 */
package com.dalvitix.api.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.BlueApp;
import com.dalvitix.api.DalviTix;

import java.lang.reflect.Field;

public class BlueToolbar extends Toolbar {
    public BlueToolbar(Context context) {
        super(context);
    }

    public BlueToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitleFont(BlueApp.getInstance().getDefault_header_font());
    }

    public void setTitleFont(String font) {
        setFontToView("mTitleTextView", font);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        super.setSubtitle(subtitle);
        setSubtitleFont(BlueApp.getInstance().getDefault_subheader_font());
    }

    public void setSubtitleFont(String font) {
        setFontToView("mSubtitleTextView", font);
    }

    private void setFontToView(String field, String font) {
        // A null font is skipped. Any exception, such as NoSuchFieldException for an unknown field
        // name, is caught and printed, so setting text never fails because of the font.
        if (font == null) return;
        try {
            Field titleField = Toolbar.class.getDeclaredField(field);
            titleField.setAccessible(true);
            TextView headerTextView = (TextView) titleField.get(this);
            DalviTix.setFontToView(headerTextView, font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
