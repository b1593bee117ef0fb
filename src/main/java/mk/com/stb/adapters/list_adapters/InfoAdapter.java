/*
 * Binds Info name/value pairs into two-line rows, with lblRow1 holding the name and lblRow2 the
 * value. Kind 3 rows use one layout and kinds 4 through 8 use another. Empty names or values
 * collapse their line, and kinds 6 to 8 also show a cog icon.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;
import mk.com.stb.models.Info;

public class InfoAdapter extends CommonListAdaper implements AdapterConstants
{
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 3) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_info, parent, false);
			}
		} else if ((getItemViewType(position) == 4)
				|| (getItemViewType(position) == 5)
				|| (getItemViewType(position) == 4)
				|| (getItemViewType(position) == 5)
				|| (getItemViewType(position) == 6)
				|| (getItemViewType(position) == 7)
				|| (getItemViewType(position) == 8)) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_info2, parent, false);
			}
		}

		Info info = (Info) dataSource.get(position).value;
		TextView lbl1 = (TextView) convertView.findViewById(R.id.lblRow1);
		TextView lbl2 = (TextView) convertView.findViewById(R.id.lblRow2);

		// getName must not be null here. A row with no name hides the first line and draws the
		// value in pink. Named rows reset the value to gray, which recycled views need.
		if (info.getName().equals("")) {
			lbl1.setVisibility(getEmptyRowVisibility());
			lbl1.setText("");
			lbl2.setTextColor(Api.getColor(R.color.stb_pink));
		} else {
			lbl1.setVisibility(View.VISIBLE);
			lbl1.setText(info.getName());
			lbl2.setTextColor(Api.getColor(R.color.stb_gray));
		}

		if ((info.getValue() == null) || info.getValue().equals("")) {
			lbl2.setVisibility(getEmptyRowVisibility());
			lbl2.setText("");
		} else {
			lbl2.setVisibility(View.VISIBLE);
			lbl2.setText(info.getValue());
		}

		if ((getItemViewType(position) == 6)
				|| (getItemViewType(position) == 7)
				|| (getItemViewType(position) == 8)) {
			try {
				((ImageView)convertView.findViewById(R.id.arr)).setImageDrawable(
						MyApp.getInstance().getDrawable(R.drawable.cog_magenta));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	/**
	 * Visibility given to an empty line. GONE removes its space, and a subclass can override this
	 * to keep the space instead.
	 */
	protected int getEmptyRowVisibility() {
		return View.GONE;
	}

	@Override
	protected void loadImage(View convertView, int position) {
		// Only kind 3 rows get the base class image loading; the other kinds skip it.
		if (getItemViewType(position) == 3)
			super.loadImage(convertView, position);
	}

	@Override
	public int getCellTypeCount() {
		return 6;
	}
}
