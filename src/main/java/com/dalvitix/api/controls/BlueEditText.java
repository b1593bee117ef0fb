/*
 * Edit text whose font, validation pattern, invalid-input message and message flag come from XML
 * attributes at construction and can be changed by setters. validate hands the current text and
 * these settings to DalviTix.validate. getValue and clear read and empty the text.
 */
package com.dalvitix.api.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalvitix.R;
import com.dalvitix.api.DalviTix;

public class BlueEditText extends AppCompatEditText {

    private String font;
    private String validationExpression;
    private String invalidMessage;
    private boolean showInvalidMessage;
    private TypedArray my_attrs;

    public BlueEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public BlueEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    public BlueEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        my_attrs = context.obtainStyledAttributes(attrs, R.styleable.blue_attrs);

        // Attributes missing from the XML give null strings, meaning no font name, no pattern and
        // no message; the show-message flag defaults to true.
        setFont(my_attrs.getString(R.styleable.blue_attrs_font_name));
        setValidationExpression(my_attrs.getString(R.styleable.blue_attrs_validation_expression));
        setInvalidMessage(my_attrs.getString(R.styleable.blue_attrs_invalid_message));
        setShowInvalidMessage(my_attrs.getBoolean(R.styleable.blue_attrs_show_invalid_message, true));

        my_attrs.recycle();


    }

    public boolean validate(){
        // With no pattern, every input counts as valid, including empty text.
        if(validationExpression==null){return true;}
        // Whether the message is shown, and how, is left to DalviTix.validate.
        return DalviTix.validate(getText().toString(), validationExpression, invalidMessage, showInvalidMessage);
    }
    /**
     * Returns the current text as a String; clear sets it to an empty string.
     */
    public String getValue(){
        return getText().toString();
    }
    public void clear(){
        setText("");
    }
    public String getFont() {
        return this.font;
    }
    /**
     * Stores the name and applies it at once through DalviTix.setFontToView, so getFont returns
     * the value from the last call.
     */
    public void setFont(String font) {
        this.font = font;
        DalviTix.setFontToView(this, font);
    }
    public String getValidationExpression() {
        return validationExpression;
    }
    public void setValidationExpression(String validationExpression) {
        this.validationExpression = validationExpression;
    }
    public String getInvalidMessage() {
        return invalidMessage;
    }
    public void setInvalidMessage(String invalidMessage) {
        this.invalidMessage = invalidMessage;
    }
    public boolean isShowInvalidMessage() {
        return showInvalidMessage;
    }
    public void setShowInvalidMessage(boolean showInvalidMessage) {
        this.showInvalidMessage = showInvalidMessage;
    }
}
