/*
 * Adds one row type to the POI details adapter. Rows of view type 4 inflate an image-only layout
 * showing the PoiDetail's image resource, and every other row is built by the parent class.
 * getCellTypeCount returns 2.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mk.com.stb.R;
import mk.com.stb.models.PoiDetail;

public class ContactAdapter extends PoiDetailsAdapter {

	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		
		if(getItemViewType(position) == 4){
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_item_action_image, parent, false);
			}
			
			((ImageView)convertView.findViewById(R.id.img)).setImageResource(((PoiDetail) dataSource.get(position).value).getImg());
			
		} else {
			convertView = super.getCellView(position, convertView, parent);
		}
		return convertView;
	}
	
	@Override
	public int getCellTypeCount() {
		return 2;
	}	
}
