/*
 * Shows spending categories as colored rows with icon, name, percentage and amount, plus an HTML
 * row drawn in a WebView. The owner sets webHeight, which sizes the WebView when that row is first
 * created.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.models.transactions.TransactionCategory;

public class TransactionCategoryAdapter extends BlueMasterListAdapter implements AdapterConstants {
	/**
	 * Height given to the WebView row. It is read only when that row is first inflated, so it must
	 * be set before the list draws it.
	 */
	public  int webHeight;

	@Override
	public int getCellTypeCount() {
		// Two kinds: category rows as type 3 and an HTML row as type 4.
		return 2;
	}

	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 3) {
			TransactionCategory cat = (TransactionCategory) dataSource.get(position).value;

            if (convertView == null)
                convertView = inflater.inflate(R.layout.list_item_transaction_category, parent, false);

			// Each category row takes its background color from its category.
			convertView.setBackgroundColor(cat.getColor());

            ImageView img = (ImageView) convertView.findViewById(R.id.img);
			img.setImageResource(cat.getImage());

			TextView lbl = (TextView) convertView.findViewById(R.id.lblName);
			lbl.setText(cat.getName());

			lbl = (TextView) convertView.findViewById(R.id.lblPercentage);
			// The percentage is shown with a "%" sign appended.
			lbl.setText(cat.getPercentage() + "%");

			lbl = (TextView) convertView.findViewById(R.id.lblAmount);
			lbl.setText(cat.getFormattedAmount());

		}
		else if(getItemViewType(position) == 4){
            // Height, JavaScript and HTML are applied only when the row is first inflated; a
            // recycled web row keeps what it loaded before.
            if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_transaction_category_web, parent, false);

				WebView web = (WebView) convertView.findViewById(R.id.web);

				ViewGroup.LayoutParams params = web.getLayoutParams();
				params.height = webHeight;
				web.setLayoutParams(params);
				web.getSettings().setJavaScriptEnabled(true);
				// The row value's text is loaded as HTML with the asset folder as base, so
				// relative paths in it resolve to files bundled with the app.
				web.loadDataWithBaseURL("file:///android_asset/",
						dataSource.get(position).value.toString(),
						"text/html", "utf-8", null);
            }

		}


		return convertView;
	}

}
