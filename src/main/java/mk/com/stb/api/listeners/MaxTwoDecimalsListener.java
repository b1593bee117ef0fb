/*
 * Limits an EditText to two digits after the decimal point by cutting the excess character as the
 * text changes, then keeps the cursor at the end.
 */
package mk.com.stb.api.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import mk.com.stb.api.Constants;

public class MaxTwoDecimalsListener implements TextWatcher, Constants {

    private EditText tbField;
    private String currentAmount;
    private boolean canChange = true;

    public MaxTwoDecimalsListener(EditText tbField) {
        this.tbField = tbField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String text = s.toString();
        // delete the last typed character
        if (text.contains(".") && s.length() - text.indexOf('.') > 3) {
            int end = count > 0 ? start + count : s.length();
            s = TextUtils.concat(s.subSequence(0, end - 1), s.subSequence(end, s.length()));
            tbField.setText(s);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!tbField.getText().toString().equals("")) {
            // Setting the text moves the cursor, so it is put back at the end.
            tbField.setSelection(tbField.getText().length());
        }
    }
}
