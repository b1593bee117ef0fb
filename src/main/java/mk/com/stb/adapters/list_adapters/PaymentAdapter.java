/*
 * Shows payment form fields as rows. Each row has a label, a value, and an arrow when the field
 * can be changed. String items are classified as type 1 and PaymentField items as type 3; any
 * other item falls back to the base class classification.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;
import com.dalvitix.models.BlueListItem;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.models.payments.PaymentField;

public class PaymentAdapter extends BlueMasterListAdapter implements AdapterConstants {

    @Override
    public int getCellType(int position) {
        BlueListItem item = dataSource.get(position);
        if (item.value instanceof String) {
            // Besides returning 1, this writes 1 into the item's own type field, so the stored
            // type agrees with the classification for string values.
            item.type = 1;
            return 1;
        } else if (item.value instanceof PaymentField) {
            return 3;
        } else {
            return super.getCellType(position);
        }
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (getItemViewType(position) == 3) {
            PaymentField field = (PaymentField) dataSource.get(position).value;
            if (v == null) {
                // The recycled view is reused, so the label, the value and the arrow visibility
                // are all set on every bind.
                v = inflater.inflate(R.layout.list_item_payment_field, parent, false);
            }

            TextView textView = (TextView) v.findViewById(R.id.lblLabel);
            textView.setText(field.getLabel());

            textView = (TextView) v.findViewById(R.id.lblValue);
            textView.setText(field.getValue());

            ImageView img = (ImageView) v.findViewById(R.id.arr);
            // The arrow shows only when canChange() is true, and it is hidden otherwise so a
            // recycled row does not keep it.
            if (field.canChange()) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        }

        return v;
    }

    @Override
    public int getCellTypeCount() {
        return 1;
    }

    /**
     * Checks only the direct children of parent. A child's hasFocus is true when the child or one
     * of its descendants holds focus, so a focused field anywhere inside a row counts. An empty
     * parent returns false.
     */
    public boolean hasFocusedPaymentItem(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View view = parent.getChildAt(i);
            if (view != null && view.hasFocus()) {
                return true;
            }
        }
        return false;
    }
}
