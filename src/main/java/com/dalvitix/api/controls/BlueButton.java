/*
 * Button that applies the font named by the font_name XML attribute through
 * DalviTix.setFontToView, and can change its layout weight once it sits in a LinearLayout. Every
 * constructor reads the font via init, and setFont both stores the name and applies it.
 */
package com.dalvitix.api.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.dalvitix.R;
import com.dalvitix.api.DalviTix;

public class BlueButton extends AppCompatButton {

    private String font;
    private TypedArray my_attrs;

    public BlueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BlueButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public BlueButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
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
    public void setWeight(final float weight){
        // Posting delays the change until the view's queued actions run, when it has been added to
        // a parent and has layout params.
        this.post(new Runnable() {
            @Override
            public void run() {
                try{
                    // The cast fails unless the parent is a LinearLayout; that exception, like
                    // missing params, is caught and only printed.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                    layoutParams.weight = weight;
                    setLayoutParams(layoutParams);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });




    }

}
