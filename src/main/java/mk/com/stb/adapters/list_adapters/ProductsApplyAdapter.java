/*
 * Lists apply fields as simple one-line rows: each type 3 item holds a NameValuePair, and only its
 * name is shown.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.models.NameValuePair;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;

public class ProductsApplyAdapter extends CommonListAdaper implements AdapterConstants {

	public ProductsApplyAdapter() {
		super();
	}

	@Override
	protected View getCellView(int pos, View v, ViewGroup parent) {
	
		// Rows of other types are returned unchanged, and the value half of the pair is never
		// displayed.
		if (getItemViewType(pos) == 3) {
			
			NameValuePair field = (NameValuePair) dataSource.get(pos).value;
	
			if (v == null)
				v = inflater.inflate(R.layout.list_item_common, parent, false);

			((TextView) v.findViewById(R.id.lblText)).setText(field.getName());
		} 
		return v;
	}

	@Override
	public int getCellTypeCount() {
		return 1;
	}
}
