/*
 * Spinner adapter whose rows are BlueImageItem text-and-image pairs. insertItem wraps each pair
 * and passes it to the base single-argument insertItem. The base getView inflates the
 * closed-spinner layout and calls getCellView here to fill it. The base getDropDownView calls
 * getDropDownCellView for each non-header row, and that method uses the app's image-row layout.
 */
package com.dalvitix.adapters.spinner_adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.api.DalviTix;
import com.dalvitix.models.BlueImageItem;

public class BlueImageSpinnerAdapter extends BlueMasterSpinnerAdapter {
    public BlueImageSpinnerAdapter(Context context, int textViewRresource) {
        super(context, textViewRresource);
    }

    public void insertItem(String text, int image) {
        super.insertItem(new BlueImageItem(text, image));
    }

    @Override
    public View getCellView(int position, View convertView, ViewGroup parent) {
        // Assumes the row at this position holds a BlueImageItem; a header or plain string value
        // here would fail the cast.
        BlueImageItem cell = (BlueImageItem) dataSource.get(position).value;

        TextView lbl = (TextView) convertView.findViewById(R.id.lblText);
        lbl.setText(cell.getText());
        DalviTix.setFontToView(lbl,BlueApp.getInstance().getDefault_spinner_item_image_drop_font());
        // The closed-spinner layout may have no img view. Any exception while setting the image is
        // swallowed, so the label still shows.
        try {
            ImageView image = (ImageView) convertView.findViewById(R.id.img);
            image.setImageResource(cell.getImage());
        } catch (Exception e) {
            // no error
        }
        return convertView;
    }

    @Override
    protected View getDropDownCellView(int position, View convertView, ViewGroup parent) {
        BlueImageItem cell;
        View ret;
        // convertView is reused only when its tag matches this row's view type, so a recycled
        // header view is never filled as an image row.
        ret = getViewInstance(position, convertView, BlueApp.getInstance().getR_layout_default_spinner_item_image(), parent);
        cell = (BlueImageItem) dataSource.get(position).value;

        ImageView image = ret.findViewById(R.id.img);
        image.setImageResource(cell.getImage());
        TextView tvText = ret.findViewById(R.id.lblText);
        tvText.setText(cell.getText());
        DalviTix.setFontToView(tvText,BlueApp.getInstance().getDeafult_spinner_item_image_font());
        return ret;
    }


}
