/*
 * Shows the fields of a payment form, one row per PaymentField, with a layout chosen by item type
 * 3 to 6. Each row shows either the field's value or, when the value is blank, its label as a
 * hint.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.payments.PaymentField;

public class SPPaymentAdapter extends BlueMasterListAdapter {


	public SPPaymentAdapter() {
		super();
	}

	@Override
	protected View getCellView(final int pos, View v, ViewGroup parent) {

		
		PaymentField paymentField = (PaymentField) dataSource.get(pos).value;

		
		if (getItemViewType(pos) == 4) {
			if (v == null)
				v = inflater.inflate(R.layout.list_item_sp_payment_field2, parent, false);
		} else if (getItemViewType(pos) == 3){
			if (v == null)
				v = inflater.inflate(R.layout.list_item_sp_payment_field1, parent, false);
		} else if (getItemViewType(pos) == 5){
			if (v == null)
				v = inflater.inflate(R.layout.list_item_sp_payment_field3, parent, false);
		} else if (getItemViewType(pos) == 6){
			if (v == null)
				v = inflater.inflate(R.layout.list_item_sp_payment_field4, parent, false);
				
		}
		
		TextView lblValue = (TextView)v.findViewById(R.id.lblValue);
		// Types 4 and 6 show the value as entered. Types 3 and 5 format it as a denar amount; for
		// example, "1500" becomes the formatted number followed by the den string.
		if (getItemViewType(pos) ==4 || getItemViewType(pos) ==6)
			lblValue.setText(paymentField.getValue());
		else if (paymentField.getValue() != null && !paymentField.getValue().equals(""))
			lblValue.setText(Api.formatNumber(paymentField.getValue(),QUICK_FORMAT_DENAR_AMOUNT2) + " " + MyApp.getInstance().getString(R.string.den));

		TextView lblHint = (TextView)v.findViewById(R.id.lblHint);
		lblHint.setText(paymentField.getLabel());

		// Because of the trim, a value of only spaces counts as blank and the hint shows. For an
		// empty value on type 3 or 5, the text above is left unchanged, but the label is hidden
		// anyway.
		if (!paymentField.getValue().trim().equals("")) {
			lblHint.setVisibility(View.GONE);
			lblValue.setVisibility(View.VISIBLE);
		} else {
			lblHint.setVisibility(View.VISIBLE);
			lblValue.setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public int getCellTypeCount() {
		return 4;
	}
}
