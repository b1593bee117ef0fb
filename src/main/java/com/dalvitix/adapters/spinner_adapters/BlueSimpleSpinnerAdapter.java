/*
 * Spinner adapter for plain text rows, each shown through its value's toString. getCellView fills
 * the lblText label of the closed-spinner view that the base getView inflates. getDropDownCellView
 * builds drop-down rows from the app's simple-row layout through the base getViewInstance, which
 * recycles only views of the same type.
 */
package com.dalvitix.adapters.spinner_adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.api.DalviTix;

public class BlueSimpleSpinnerAdapter extends BlueMasterSpinnerAdapter {
    public BlueSimpleSpinnerAdapter(Context context, int textViewRresource) {
        super(context, textViewRresource);
    }

    @Override
    public View getCellView(int position, View convertView, ViewGroup parent) {
        // Uses toString, so any stored object can be shown, including the strings added by
        // populateSpinner.
        String text = dataSource.get(position).value.toString();

        TextView lbl = (TextView) convertView.findViewById(R.id.lblText);
        lbl.setText(text);
        DalviTix.setFontToView(lbl,BlueApp.getInstance().getDefault_spinner_item_simple_drop_font());
        return convertView;
    }

    @Override
    protected View getDropDownCellView(int position, View convertView, ViewGroup parent) {
        View ret;
        ret = getViewInstance(position, convertView, BlueApp.getInstance().getR_layout_default_spinner_item_simple(), parent);

        String text = dataSource.get(position).value.toString();
        TextView tvText = ret.findViewById(R.id.lblText);
        tvText.setText(text);
        DalviTix.setFontToView(tvText,BlueApp.getInstance().getDeafult_spinner_item_image_font());
        return ret;
    }

}
