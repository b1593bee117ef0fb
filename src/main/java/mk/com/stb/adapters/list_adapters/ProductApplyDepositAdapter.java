/*
 * Renders type-3 rows of a new deposit application as a value above a name, with an edit arrow
 * when editing is allowed. It reuses the payment inflow row layout. A new view is inflated on each
 * call, and other types return convertView unchanged.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mk.com.stb.R;
import mk.com.stb.models.products_apply.NewDepositAdapterInfo;

public class ProductApplyDepositAdapter extends CommonListAdaper {

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (getItemViewType(position) == 3) {
            final NewDepositAdapterInfo item = (NewDepositAdapterInfo) dataSource.get(position).value;

            view = inflater.inflate(R.layout.list_item_payment_inflow, parent, false);

            TextView txt1 = (TextView) view.findViewById(R.id.lblRow1);
            txt1.setText(item.getValue());

            TextView txt2 = (TextView) view.findViewById(R.id.lblRow2);
            txt2.setText(item.getName());

            ImageView img = (ImageView) view.findViewById(R.id.arr);
            // The arrow shows only when isAllowEdit() is true.
            if (item.isAllowEdit()) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public int getCellTypeCount() {
        return 4;
    }
}
