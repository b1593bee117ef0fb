/*
 * Shows the details of a payment inflow as two kinds of row. Type 3 rows show a value and a name
 * from a PaymentInflowAdapterInfo, with an edit arrow when editing is allowed. Type 4 rows show an
 * attached file's name with a delete button. The deletion itself is not done here: the click is
 * forwarded to the IPaymentInflowEvents given to the constructor.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mk.com.stb.R;
import mk.com.stb.models.unallocated_inflows.IPaymentInflowEvents;
import mk.com.stb.models.unallocated_inflows.PaymentInflowAdapterInfo;
import mk.com.stb.models.unallocated_inflows.PaymentInflowFile;

public class PaymentInflowDetailsAdapter extends CommonListAdaper {

    /**
     * Receives delete clicks for file rows. It is set once in the constructor and used by every
     * delete button this adapter creates.
     */
    private IPaymentInflowEvents events;

    public PaymentInflowDetailsAdapter(IPaymentInflowEvents events) {
        super();
        this.events = events;
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (getItemViewType(position) == 3) {
            final PaymentInflowAdapterInfo item = (PaymentInflowAdapterInfo) dataSource.get(position).value;

            // A new view is inflated on every call and convertView is ignored for these types, so
            // no state from a previous row carries over.
            view = inflater.inflate(R.layout.list_item_payment_inflow, parent, false);

            TextView txt1 = (TextView) view.findViewById(R.id.lblRow1);
            txt1.setText(item.getValue());

            TextView txt2 = (TextView) view.findViewById(R.id.lblRow2);
            txt2.setText(item.getName());

            ImageView img = (ImageView) view.findViewById(R.id.arr);
            if (item.isAllowEdit()) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 4) {

            // The item is final so the anonymous listener captures this row's file; a click
            // reports exactly the file bound when the row was built.
            final PaymentInflowFile item = (PaymentInflowFile) dataSource.get(position).value;

            view = inflater.inflate(R.layout.list_item_payment_inflow_file, parent, false);

            TextView txt1 = (TextView) view.findViewById(R.id.lblRow1);
            txt1.setText(item.getFileName());

            ImageView btnDelete = (ImageView) view.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    events.OnDeleteFile(item);
                }
            });
        }
        // View types other than 3 and 4 return convertView unchanged.
        return view;
    }

    @Override
    public int getCellTypeCount() {
        return 4;
    }
}
