/*
 * Binds transaction rows into a fixed layout showing amount, day, month and description, with a
 * side indicator colored by the amount's sign. No image is loaded for these rows.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.widget.TextView;

import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.transactions.TransactionMasterModel;

public class TransactionAdapter extends CommonListAdaper {
    @Override
    protected void loadImage(View cellView, int position) {

    }

    @Override
    protected int getCellLayout() {
        return R.layout.list_item_transaction;
    }

    @Override
    protected void bindToView(View view, int position) {
        TransactionMasterModel model = (TransactionMasterModel) dataSource.get(position).value;

        TextView lblAmount = (TextView) view.findViewById(R.id.lblAmount);
        lblAmount.setText(model.getItemAmount());

        TextView lblDay = (TextView) view.findViewById(R.id.lblDay);
        lblDay.setText(model.getDay());

        TextView lblMonth = (TextView) view.findViewById(R.id.lblMonth);
        lblMonth.setText(model.getMonth());

        TextView lblDesc = (TextView) view.findViewById(R.id.lblDescription);
        lblDesc.setText(model.getItemDescription());

        View backIndicator = view.findViewById(R.id.balanceIndicator);
        // A minus anywhere in the amount text marks the row red, so "-1.500" gives red and "1.500"
        // gives green.
        if (model.getItemAmount().contains("-"))
            backIndicator.setBackgroundColor(Api.getColor(R.color.red));
        else
            backIndicator.setBackgroundColor(Api.getColor(R.color.green));
    }
}
