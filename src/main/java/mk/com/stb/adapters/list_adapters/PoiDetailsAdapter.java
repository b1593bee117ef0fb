/*
 * Shows the detail rows of a point of interest. Each row has an icon, a text value and an optional
 * arrow, and it reuses the recycled convertView when one is given.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.models.PoiDetail;

public class PoiDetailsAdapter extends BlueMasterListAdapter implements AdapterConstants {

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (getItemViewType(position) == 3) {
            PoiDetail item = (PoiDetail) dataSource.get(position).value;

            if (v == null) {
                v = inflater.inflate(R.layout.list_item_detail, parent, false);
            }

            TextView txt1 = (TextView) v.findViewById(R.id.lblText);
            txt1.setText(item.getValue());

            ImageView img = (ImageView) v.findViewById(R.id.img);
            // getImg supplies a drawable resource id, which is passed directly to
            // setImageResource.
            img.setImageResource(item.getImg());

            ImageView arr = (ImageView) v.findViewById(R.id.arr);
            // Visibility is set in both branches so a recycled row never keeps the previous item's
            // arrow state.
            if (item.hasArrow()) {
                arr.setVisibility(View.VISIBLE);
            } else {
                arr.setVisibility(View.GONE);
            }


        }
        return v;
    }

    @Override
    public int getCellTypeCount() {
        return 1;
    }
}
