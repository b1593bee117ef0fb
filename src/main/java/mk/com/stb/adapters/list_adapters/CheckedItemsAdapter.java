/*
 * Binds rows of view type 3 to a CheckedItem's text and checked state. The common check row is
 * inflated only when no view is being reused; rows of other types return the given view unchanged.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.models.CheckedItem;

public class CheckedItemsAdapter extends BlueMasterListAdapter implements AdapterConstants {
	
	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position) == 3){
			
			CheckedItem item = (CheckedItem) dataSource.get(position).value;
			
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_item_common_check, parent, false);
			}
			
			((TextView)convertView.findViewById(R.id.lblText)).setText(item.getText());
			
			((CheckedTextView)convertView.findViewById(R.id.cbActive)).setChecked(item.isChecked());
			
		}
		return convertView;
	}
	
	@Override
	public int getCellTypeCount() {
		return 1;
	};
}
