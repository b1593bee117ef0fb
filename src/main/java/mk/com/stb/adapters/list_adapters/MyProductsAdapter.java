/*
 * Shows each product as a two-line row built from getListItemValues. Credit, debit and additional
 * cards get a cog icon, and every other product type gets an arrow.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.models.my_products.MyProduct;

public class MyProductsAdapter extends CommonListAdaper implements AdapterConstants {
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		// Only kind 3 rows are bound; any other kind returns convertView as given.
		if (getItemViewType(position) == 3) {
			MyProduct product = (MyProduct) dataSource.get(position).value;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_common_two_rows, parent, false);
			}

			((TextView) convertView.findViewById(R.id.lblRow1)).setText(product.getListItemValues()[0]);
			((TextView) convertView.findViewById(R.id.lblRow2)).setText(product.getListItemValues()[1]);

			// Both branches set the icon, so a recycled view never keeps the other kind's image.
			if ((product.getProductType() == MyProduct.MY_PRODUCT_KREDITNA_KARTICKA)
					|| (product.getProductType() == MyProduct.MY_PRODUCT_DEBITNA_KARTICKA)
					|| (product.getProductType() == MyProduct.MY_PROODUCT_DOPOLNITELNA_KARTICKA)) {
				try {
					((ImageView)convertView.findViewById(R.id.arr)).setImageDrawable(
							MyApp.getInstance().getDrawable(R.drawable.cog_magenta));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				((ImageView)convertView.findViewById(R.id.arr)).setImageResource(R.drawable.arrow);
			}
		}

		return convertView;
	}

	@Override
	public int getCellTypeCount() {
		return 1;
	}
}
