/*
 * Renders a history of split payments under centered section headers. Each type 3 row shows the
 * amount in denars, a color bar, the other party's name and picture, and a description. When the
 * payment has no user, the row falls back to a deleted-user label, a placeholder image and
 * initials derived from that label. Header rows show the item's value as text.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.BlueApp;
import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;
import com.dalvitix.api.DalviTix;
import com.dalvitix.api.controls.BlueTextView;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.sp.SPPayment;

public class SPHistoryAdapter extends BlueMasterListAdapter {


	@Override
	protected View getCellView(int pos, View v, ViewGroup parent) {

		if (getItemViewType(pos) == 3) {
			final SPPayment sp = (SPPayment) dataSource.get(pos).value;

			
			// A new row is inflated on every call instead of reusing v, so nothing set on a
			// previous row, such as visible initials, carries over.
			v = inflater.inflate(R.layout.list_item_sp_history, parent, false);

			((TextView)v.findViewById(R.id.lblSum)).setText(Api.formatNumber(sp.getAmount(),QUICK_FORMAT_DENAR_AMOUNT2) + " " + MyApp.getInstance().getString(R.string.den));

			View view = (View) v.findViewById(R.id.viewColorBar);
			// A payment value of "0" gives a green bar; any other value, including non-numeric
			// ones, gives red.
			if (sp.getPayment().equals("0"))
				view.setBackgroundColor(Api.getColor(R.color.stb_green));
			else
				view.setBackgroundColor(Api.getColor(R.color.stb_red));
				
			TextView lblName = (TextView)v.findViewById(R.id.lblName);
			if (sp.getSpUser() != null)
				lblName.setText(sp.getSpUser().getName());
			else
				lblName.setText(MyApp.getInstance().getString(R.string.deleted_user));
			
			((TextView)v.findViewById(R.id.lblInfo)).setText(sp.getDescription());

			ImageView imgContact = (ImageView)v.findViewById(R.id.imgContact);
			ImageView imgMask = (ImageView)v.findViewById(R.id.imgMask);
			BlueTextView lblInitials = (BlueTextView)v.findViewById(R.id.lblInitials);
			
			// The fixed status "2" is passed for every history picture that has a user.
			if (sp.getSpUser() != null)
				Api.setSPPicture(imgMask, imgContact, lblInitials, sp.getSpUser(), "2");
			else {
				imgMask.setImageDrawable(Api.getDrawable(R.drawable.sp_contactlist_noimage));
				lblInitials.setText(Api.getInitialsFromName(MyApp.getInstance().getString(R.string.deleted_user)));
				lblInitials.setVisibility(View.VISIBLE);
			}
			
		}
		return v;
	}

	@Override
	protected View getHeaderView(int pos, View view, ViewGroup parent) {
		View v = view;
		if (view == null)
			v = inflater.inflate(BlueApp.getInstance().getR_layout_default_list_item_header(), parent, false);

		TextView headerView = (TextView) v.findViewById(R.id.lblHeader);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText(dataSource.get(pos).value.toString());
		// The header font is applied on each bind, so recycled header views get it too.
		DalviTix.setFontToView(headerView, BlueApp.getInstance().getDeafult_list_item_header_font());
		return v;
	}

	@Override
	public int getCellTypeCount() {
		return 1;
	}
}
