/*
 * Binds account rows to a description, the account number followed by its currency, and a check
 * mark for whether the account is active. Only rows of view type 3 are built, and the check mark
 * is disabled when canBeActivated returns false.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.models.account.AccountActive;

public class AccountsActiveAdapter extends BlueMasterListAdapter implements AdapterConstants {
	
	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		// Rows of any other type get the incoming convertView back unchanged. A recycled view is
		// rebound in place.
		if(getItemViewType(position) == 3){
			
			AccountActive account = (AccountActive) dataSource.get(position).value;
			
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_item_account_active, parent, false);
			}
			
			((TextView)convertView.findViewById(R.id.lblDescription)).setText(account.getAccountDescription());
			
			((TextView)convertView.findViewById(R.id.lblAccNumber)).setText(account.getAccountNumber() + " " + account.getCurrency());
			
			CheckedTextView cb = (CheckedTextView) convertView.findViewById(R.id.cbActive);
			cb.setChecked(account.isActive());
			
			// Being disabled keeps the check's current state but marks it as not changeable.
			cb.setEnabled(account.canBeActivated());
		}
		return convertView;
	}
	
	@Override
	public int getCellTypeCount() {
		return 1;
	};
}
