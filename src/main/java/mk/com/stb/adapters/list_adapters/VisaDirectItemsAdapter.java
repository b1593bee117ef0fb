/*
 * Shows the fields of a Visa payment as label/value rows. Each row can show a Visa logo and an
 * edit arrow, depending on its item.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvitix.api.controls.BlueTextView;

import mk.com.stb.R;
import mk.com.stb.models.visa.VisaPaymentItem;

public class VisaDirectItemsAdapter extends CommonListAdaper {

    @Override
    public int getCellTypeCount() {
        return 4;
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == 3) {
            VisaPaymentItem item = (VisaPaymentItem) dataSource.get(position).value;

            // Inflated fresh on each call, so visibility set on an earlier row never carries over.
            convertView = inflater.inflate(R.layout.list_item_payment_visa, parent, false);

            BlueTextView lbl = (BlueTextView) convertView.findViewById(R.id.lblRow1);
            lbl.setText(item.getLabel());

            lbl = (BlueTextView) convertView.findViewById(R.id.lblRow2);
            lbl.setText(item.getValue());

            ImageView img = (ImageView) convertView.findViewById(R.id.visa_logo);

            // A hidden logo is GONE and takes no space.
            if (item.shouldShowImage()) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }

            img = (ImageView) convertView.findViewById(R.id.arr);

            if (item.isEditable()) {
                img.setVisibility(View.VISIBLE);
            } else {
                // The arrow is INVISIBLE rather than GONE, so rows that cannot be edited keep the
                // arrow's space in the layout.
                img.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }
}
