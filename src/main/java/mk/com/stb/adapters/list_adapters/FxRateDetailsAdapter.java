/*
 * Lists two-column detail rows under header rows. Each header shows its value's toString. Each
 * cell of view type 3 takes a String array whose first two entries fill the lblFxType2 and
 * lblValue labels.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.R;
import mk.com.stb.api.Constants;
import mk.com.stb.modules.ModulesConstants;

public class FxRateDetailsAdapter extends BlueMasterListAdapter implements ModulesConstants, Constants {
	
	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position) == 3){
			
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_item_fx_rate_details, parent, false);
			}
			
			// Each cell value must be a String array with at least two entries. For {"a", "b"},
			// lblFxType2 shows "a" and lblValue shows "b"; a shorter array throws
			// ArrayIndexOutOfBoundsException.
			String[] cell = (String[]) dataSource.get(position).value;
			((TextView)convertView.findViewById(R.id.lblFxType2)).setText(cell[0]);
			((TextView)convertView.findViewById(R.id.lblValue)).setText(cell[1]);
		}
		return convertView;
	}
	
	@Override
	protected View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Header views are reused when one is passed in; only the label text is reset.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_item_header2, parent, false);
		}
		((TextView)convertView.findViewById(R.id.lblHeader)).setText(dataSource.get(position).value.toString());
		return convertView;
	}
	
	@Override
	public int getCellTypeCount() {
		return 1;
	}
}
