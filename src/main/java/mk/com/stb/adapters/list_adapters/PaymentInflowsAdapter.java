/*
 * Lists payment inflows with three kinds of row. Type 3 shows an inflow's value above its name,
 * type 4 is a button row labelled with the raspredeli string, and type 5 is a large empty spacer.
 * Each call inflates a new view for these types; any other type returns convertView as given.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.models.unallocated_inflows.PaymentInflowAdapterInfo;

public class PaymentInflowsAdapter extends CommonListAdaper {

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (getItemViewType(position) == 3) {
            final PaymentInflowAdapterInfo item = (PaymentInflowAdapterInfo) dataSource.get(position).value;

            view = inflater.inflate(R.layout.list_item_payment_inflow, parent, false);

            TextView txt1 = (TextView) view.findViewById(R.id.lblRow1);
            txt1.setText(item.getValue());

            TextView txt2 = (TextView) view.findViewById(R.id.lblRow2);
            txt2.setText(item.getName());

        } else if (getItemViewType(position) == 4) {
            view = inflater.inflate(R.layout.list_item_payment_inflow_button, parent, false);
            TextView txt1 = (TextView) view.findViewById(R.id.lblRow1);
            // The button label comes from the app's string resources, not from the data item, so
            // every type 4 row shows the same text.
            txt1.setText(MyApp.getInstance().getString(R.string.raspredeli));
        } else if (getItemViewType(position) == 5) {
            view = inflater.inflate(R.layout.list_item_big_empty_space, parent, false);
        }
        return view;
    }

    @Override
    public int getCellTypeCount() {
        return 4;
    }
}
