/*
 * Draws two custom side-menu row kinds, a title row and a red item row, and hands every other kind
 * to BlueSideMenuAdapter. Both custom kinds reuse convertView and set only the text label.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueSideMenuAdapter;
import com.dalvitix.models.BlueSideMenuItem;

import mk.com.stb.R;

public class SideMenuAdapter extends BlueSideMenuAdapter {
    @Override
    public int getCellTypeCount() {
        // Three cell kinds, of which types 4 and 5 are drawn here.
        return 3;
    }

    @Override
    public View getCellView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 4) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.list_item_side_menu_title, parent, false);

            TextView lblText = (TextView) convertView.findViewById(R.id.lblText);

            Object item = dataSource.get(position).value;
            lblText.setText(item.toString());
        } else if (getItemViewType(position) == 5) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.list_item_side_menu_red, parent, false);

            TextView lblText = (TextView) convertView.findViewById(R.id.lblText);

            BlueSideMenuItem item = (BlueSideMenuItem) dataSource.get(position).value;
            // Type 5 rows hold a BlueSideMenuItem, so the text comes from its inner value. Type 4
            // uses the row value's own text.
            lblText.setText(item.value.toString());
        } else {
            return super.getCellView(position, convertView, parent);
        }


        return convertView;
    }
}
