/*
 * Base spinner adapter built on a list adapter. Its dataSource holds headers and items added
 * through insertHeader and insertItem. getView fills the closed spinner from the textViewRresource
 * layout through getCellView, which subclasses override. getDropDownView builds header rows itself
 * and hands all other rows to getDropDownCellView. getViewInstance recycles rows by the view type
 * kept in each view's tag, and optional highlighting colours the selected row.
 */
package com.dalvitix.adapters.spinner_adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.adapters.BlueAdaptersConstants;
import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;
import com.dalvitix.api.DalviTix;

public class BlueMasterSpinnerAdapter extends BlueMasterListAdapter implements BlueAdaptersConstants {
    public Context context;
    public int textViewRresource;
    public boolean allwOligaoryCellSelection = false;
    public boolean highlightSelected = false;
    public int selectedColor = BlueApp.getInstance().getR_color_default_spinner_highlight_resource();
    public int normailColor = BlueApp.getInstance().getR_color_default_spinner_normal_resource();
    /**
     * -1 means no row is chosen yet; getDropDownView then claims the first item row it draws.
     */
    public int selectedPosition = -1;

    public BlueMasterSpinnerAdapter(Context context, int textViewResourceId) {
        this.context = context;
        this.textViewRresource = textViewResourceId;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void insertItem(Object value) {
        // Every single-argument insert goes through the base insertItem with type code 3.
        super.insertItem(value, 3);
    }

    /**
     * Replaces all rows. It clears dataSource, adds the header first when it is not null, then
     * adds each string in order. For example, ("Pick", {"A","B"}) gives three rows, and null items
     * leave only the header.
     */
    public void populateSpinner(String header, String[] items) {
        dataSource.clear();
        if (header != null)
            insertHeader(header);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                insertItem(items[i]);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Reports one type to the widget even though headers and items use different drop-down
        // layouts; getViewInstance tells them apart through the view tag instead.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //inflate the view
        if (convertView == null) {
            convertView = (View) inflater.inflate(textViewRresource, parent, false);
        }
        // Unless allwOligaoryCellSelection is set, a row that DalviTix.listItemIsObligatory flags
        // is returned without being filled, so the closed spinner keeps whatever that view last
        // showed.
        if (!this.allwOligaoryCellSelection && DalviTix.listItemIsObligatory(dataSource.get(position)))
            return convertView;
        getCellView(position, convertView, parent);
        return convertView;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        try {
            // Type 1 rows are headers and are drawn by this class rather than by the subclass.
            if (getItemViewType(position) == 1)
                return getDropDownHeaderView(position, convertView, parent);
            else {
                convertView = getDropDownCellView(position, convertView, parent);

                if (this.highlightSelected) {
                    // With highlighting on and nothing chosen, the first item row drawn becomes
                    // selected. selectedPosition is a public field, so setting it moves the
                    // highlight.
                    if (selectedPosition == -1)
                        selectedPosition = position;

                    if (position == selectedPosition) {
                        convertView.setBackgroundColor(DalviTix.getColor(selectedColor));
                    } else
                        convertView.setBackgroundColor(DalviTix.getColor(normailColor));
                }
                return convertView;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Subclasses override this to build the drop-down row for a non-header position; the base
     * version returns null.
     */
    protected View getDropDownCellView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected View getDropDownHeaderView(int position, View convertView, ViewGroup parent) {
        View ret;
        ret = getViewInstance(position, convertView, BlueApp.getInstance().getR_layout_default_spinner_item_header(), parent);
        String cellText = dataSource.get(position).value.toString();
        ret.setOnClickListener(null);
        TextView tvText = ret.findViewById(R.id.lblHeader);
        tvText.setText(cellText);
        DalviTix.setFontToView(tvText,BlueApp.getInstance().getDeafult_spinner_item_header_font());
        return ret;
    }

    protected View getViewInstance(int position, View convertView, int layoutResource, ViewGroup parent) {
        View ret;

        // convertView must carry the Integer tag set below. A recycled view of a different type,
        // such as a header view (tag 1) offered for an item row, is replaced by a freshly inflated
        // one.
        if (convertView == null || (Integer) convertView.getTag() != getItemViewType(position)) {
            ret = inflater.inflate(layoutResource, parent, false);
        } else {
            ret = convertView;
        }
        ret.setTag(getItemViewType(position));
        return ret;
    }


}
