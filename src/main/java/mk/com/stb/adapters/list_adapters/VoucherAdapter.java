/*
 * Lists vouchers under two gray headers. Voucher rows show bar code, date and amount, and the
 * header rows differ only in their text.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mk.com.stb.R;
import mk.com.stb.models.vouchers.VisaVeroVoucher;

public class VoucherAdapter extends CommonListAdaper {
    @Override
    public int getCellTypeCount() {
        return 4;
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 3) {
            VisaVeroVoucher item = (VisaVeroVoucher) dataSource.get(position).value;

            // Every kind is inflated into a fresh view instead of reusing convertView.
            View v = inflater.inflate(R.layout.list_item_voucher, parent, false);

            TextView text = (TextView) v.findViewById(R.id.lblText);
            text.setText(item.getBarCode());

            text = (TextView) v.findViewById(R.id.lblDate);
            // The date is shown in whatever form its toString gives.
            text.setText(item.getDate().toString());

            text = (TextView) v.findViewById(R.id.lblAmount);
            // The amount is shown with a currency suffix appended.
            text.setText(item.getAmount() + " ден");

            convertView = v;
        } else if (getItemViewType(position) == 4 || getItemViewType(position) == 5) {
            // Types 4 and 5 share the gray header layout: type 4 heads the active vouchers, type 5
            // the inactive or used ones.
            View v = inflater.inflate(R.layout.list_item_gray_header, parent, false);

            TextView tv = (TextView) v.findViewById(R.id.lblHeader);
            if (getItemViewType(position) == 4)
                tv.setText("Активни ваучери");
            else
                tv.setText("Неактивни или искористени ваучери");

            convertView = v;
        }

        // Other view types get convertView back as passed.
        return convertView;
    }
}
