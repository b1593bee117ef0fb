package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mk.com.stb.R;
import mk.com.stb.models.UserInfoDataAdapterInfo;

/**
 * Shows user-info fields as two-line rows. An arrow appears only on fields that allow editing.
 */
public class UserInfoDataAdapter extends CommonListAdaper {
    @Override
    public int getCellTypeCount() {
        return 4;
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 3) {
            UserInfoDataAdapterInfo model = (UserInfoDataAdapterInfo) dataSource.get(position).value;
            // Inflated fresh on each call rather than reusing convertView.
            convertView = inflater.inflate(R.layout.list_item_payment_inflow, parent, false);

            // The value goes in the first line and the field name in the second.
            TextView tv = (TextView) convertView.findViewById(R.id.lblRow1);
            tv.setText(model.getValue());

            tv = (TextView) convertView.findViewById(R.id.lblRow2);
            tv.setText(model.getName());

            ImageView iv = (ImageView) convertView.findViewById(R.id.arr);

            // GONE removes the arrow's space entirely on fields that cannot be edited.
            if (model.isAllowEdit()) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
