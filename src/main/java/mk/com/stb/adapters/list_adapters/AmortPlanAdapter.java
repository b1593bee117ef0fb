package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.models.amort_plan.AmortPlanItem;

/**
 * Shows amort plan rows as four text columns taken from each item. View type 3 and TYPE_AMORT_PLAN
 * (4) inflate two different layouts, and both must contain lblValue1 to lblValue4, because the
 * same binding code fills either layout.
 */
public class AmortPlanAdapter extends BlueMasterListAdapter implements AdapterConstants {

	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		
		// The value is cast before the view type is checked, so every row's value must be an
		// AmortPlanItem or a ClassCastException is thrown.
		AmortPlanItem item = (AmortPlanItem) dataSource.get(position).value;
		
		if(getItemViewType(position) == 3){
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_item_amort_plan, parent, false);
			}
		} else if(getItemViewType(position) == TYPE_AMORT_PLAN){
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_item_amort_plan2, parent, false);
			}
		}
		
		((TextView)convertView.findViewById(R.id.lblValue1)).setText(item.getDis_date_eir2());
		((TextView)convertView.findViewById(R.id.lblValue2)).setText(item.getNew_col_10());
		((TextView)convertView.findViewById(R.id.lblValue3)).setText(item.getOts_balance());
		((TextView)convertView.findViewById(R.id.lblValue4)).setText(item.getKamata());
		
		return convertView;
		
	}
	
	@Override
	public int getCellTypeCount() {
		// Two cell types, one for each of the two layouts above.
		return 2;
	}
	
}
