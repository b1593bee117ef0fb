/*
 * Applies text-cleanup rules to an EditText by rewriting its text once. Callers pass integer rule
 * codes, and activateRullesForView forwards only when the view is an EditText. The rules always
 * run in a fixed order: strip leading zeros, then strip currency formatting, then add currency
 * formatting, whatever order the codes arrive in. Each rule reads the current text and replaces it
 * through DalviTix helpers.
 */
package com.dalvitix.api;

import android.view.View;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

public class BlueRules {

    public static final int EDI_TEXT_RULE_REMOVE_STARTING_ZERO = 0;
    public static final int EDI_TEXT_RULE_REMOVE_CURRENCY_FORMAT = 1;
    public static final int EDI_TEXT_RULE_ADD_CURRENCY_FORMAT = 2;

    public static void activateRullesForView(View view, Integer... rulesCode) {

        // With no codes there is nothing to do; views that are not EditText are ignored.
        if (rulesCode == null || rulesCode.length == 0)
            return;

        if (view instanceof EditText)
            activateRullesForEditText((EditText) view, false, rulesCode);
    }

    public static void activateRullesForEditText(EditText editText, boolean hasDefaultRules, Integer... rulesCode) {

        // With hasDefaultRules false this check is skipped, and an empty array simply matches no
        // rule, leaving the text unchanged.
        if (hasDefaultRules) {
            if (rulesCode == null || rulesCode.length == 0)
                return;
        }

        // contains works because the varargs hold boxed Integers and the int constants autobox to
        // equal values; repeated codes change nothing.
        List<Integer> list = Arrays.asList(rulesCode);

        if (list.contains(EDI_TEXT_RULE_REMOVE_STARTING_ZERO)) {
            editTextRemoveStartingZero(editText);
        }

        if (list.contains(EDI_TEXT_RULE_REMOVE_CURRENCY_FORMAT)) {
            editTextRemoveCurrencyFormat(editText);
        }

        if (list.contains(EDI_TEXT_RULE_ADD_CURRENCY_FORMAT)) {
            editTextAddCurrencyFormat(editText);
        }
    }

    private static void editTextRemoveStartingZero(EditText editText) {
        editText.setText(DalviTix.removeStartingZerosFromString(editText.getText().toString()));
    }

    private static void editTextRemoveCurrencyFormat(EditText editText) {
        editText.setText(DalviTix.removeCurrencyFormatFromString(editText.getText().toString()));
    }

    private static void editTextAddCurrencyFormat(EditText editText) {
        // Strips leading zeros first, then formats the result with QUICK_FORMAT_MONEY_AMOUNT.
        editText.setText(DalviTix.formatNumber(DalviTix.removeStartingZerosFromString(editText.getText().toString()), BlueConstants.QUICK_FORMAT_MONEY_AMOUNT));
    }
}
