/*
 * Draws a checkable contact list for choosing people to add. Type 3 rows are other users, and each
 * tick comes from that user's own checked flag. The type 4 row is the current user, and its tick
 * is kept in the app-wide add-me-in-share flag. Tapping the type 4 row flips that flag and redraws
 * the list.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;
import com.dalvitix.api.controls.BlueTextView;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;
import mk.com.stb.models.sp.SPUser;

public class SPAddNewFriendAdapter extends BlueMasterListAdapter implements AdapterConstants {


	@Override
	protected View getCellView(final int pos, View v, ViewGroup parent) {

		// These rows get no click listener from this adapter; their tick only mirrors
		// spUser.isChecked().
		if (getItemViewType(pos) == 3) {
			final SPUser spUser = (SPUser) dataSource.get(pos).value;

			if (v == null)
				v = inflater.inflate(R.layout.list_item_sp_add_friend, parent, false);

			ImageView imgContact = (ImageView) v.findViewById(R.id.imgContact);
			Api.setSPPicture((ImageView) v.findViewById(R.id.imgMask), imgContact, (BlueTextView) v.findViewById(R.id.lblInitials), 
					spUser, null);

			((TextView)v.findViewById(R.id.lblDescription)).setText(spUser.getName());
			String phone = Api.phoneAddNull(spUser.getPhone());
			// The number label shows phoneAddNull's value, or is cleared when that value is null.
			if (phone != null)
				((TextView)v.findViewById(R.id.lblAccNumber)).setText(phone);
			else
				((TextView)v.findViewById(R.id.lblAccNumber)).setText("");
			((CheckedTextView)v.findViewById(R.id.cbActive)).setChecked(spUser.isChecked());
		}	

		if (getItemViewType(pos) == 4) {
			final SPUser spUser = (SPUser) dataSource.get(pos).value;

			if (v == null)
				v = inflater.inflate(R.layout.list_item_sp_add_friend, parent, false);

			// The listener is set on every bind because a recycled row may have been bound to
			// another item, and the captured spUser must be the one at this position.
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					spUser.setChecked(!spUser.isChecked());
					// The new state is copied to the app-wide flag, and the tick below reads that
					// flag rather than spUser, so the two must stay in step.
					MyApp.getInstance().setSpAddMeInShare(spUser.isChecked());
					// Redrawing the list rebinds the row so its tick shows the new state.
					notifyDataSetChanged();
				}
			});
			
			ImageView imgContact = (ImageView) v.findViewById(R.id.imgContact);
			Api.setSPPicture((ImageView) v.findViewById(R.id.imgMask), imgContact, (BlueTextView) v.findViewById(R.id.lblInitials), 
					spUser, null);
			
			((TextView)v.findViewById(R.id.lblDescription)).setText(spUser.getName());
			((TextView)v.findViewById(R.id.lblAccNumber)).setText(MyApp.getInstance().getString(R.string.me_1));
			((CheckedTextView)v.findViewById(R.id.cbActive)).setChecked(MyApp.getInstance().getSpAddMeInShare());
		}

		return v;
	}

	@Override
	public int getCellTypeCount() {
		return 2;
	}
}
