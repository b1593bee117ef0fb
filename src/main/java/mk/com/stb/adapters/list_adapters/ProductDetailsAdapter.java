/*
 * Shows one product as a short detail list: insertItem turns a single Product into up to five
 * typed rows, and getCellView later draws each row according to the type it was inserted with.
 * Types 3 to 6 get their own layouts, and getCellTypeCount reports those four.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.models.Product;

public class ProductDetailsAdapter extends BlueMasterListAdapter implements AdapterConstants {

	public ProductDetailsAdapter() {
		super();
	}

	@Override
	public void insertItem(Object object, int type) {
		Product product = (Product) object;
		
		// The section title row is always added first, even when no other row follows it.
		super.insertItem(MyApp.getInstance().getString(R.string.opsti_karakteristiki), 1);

		if (!product.getDescription().equals("")) {
			super.insertItem(product.getDescription(), 3);
			// An empty-text row of type 6 follows the description and is drawn as a medium-height
			// blank spacer.
			super.insertItem("", 6);	
		}

		// Both "" and "0" count as no link. For example, a product with link "0" and apply "x"
		// gets no "see more" row but does get an apply row.
		if (!product.getLink().equals("") && !product.getLink().equals("0"))
			super.insertItem(MyApp.getInstance().getString(R.string.vidi_poveke), 4);

		if (!product.getApply().equals("") && !product.getApply().equals("0"))
			super.insertItem(MyApp.getInstance().getString(R.string.apliciraj), 5);

	}

	@Override
	protected View getCellView(final int pos, View v, ViewGroup parent) {

		final Object object = dataSource.get(pos).value;
		final String value = object.toString();

		if (getItemViewType(pos) == 3) {
			if (v == null)
				v = inflater.inflate(R.layout.layout_text_box1, parent, false);
			((TextView) v.findViewById(R.id.lblText)).setText(value);
		} else if (getItemViewType(pos) == 4 || getItemViewType(pos) == 5) {
			// Link and apply rows share one layout and differ only in the label text set here.
			if (v == null)
				v = inflater.inflate(R.layout.list_item_common2, parent, false);
			((TextView) v.findViewById(R.id.lblText)).setText(value);
		} else if (getItemViewType(pos) == 6) {
			if (v == null) {
				v = inflater.inflate(R.layout.list_item_stub_medium_height, parent, false);
			}
		}

		return v;
	}

	@Override
	public int getCellTypeCount() {
		return 4;
	}
}
