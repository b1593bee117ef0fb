/*
 * A general one-line list adapter that subclasses can customise. Each type-3 row shows either the
 * item's toString or the result of Api.invokeMethod with the stored property name. getCellView
 * first gets the view from getItemView and then passes it to loadImage, which sets a white or gray
 * image based on the row's index in clearDataSource. init, bindToView, loadImage and getCellLayout
 * are the override points.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.R;
import mk.com.stb.adapters.AdapterConstants;
import mk.com.stb.api.Api;

public class CommonListAdaper extends BlueMasterListAdapter implements AdapterConstants {
	
	/**
	 * Set only by the second constructor. When it is null, bindToView uses the value's toString.
	 */
	private String bindingProperty = null;
	
	public CommonListAdaper() {
		// Both constructors call init, so an override in a subclass runs before that subclass's
		// own field initializers have run.
		init();
	}
	
	public CommonListAdaper(String bindingProperty) {
		this.bindingProperty = bindingProperty;
		init();
	}
	
	protected void init() {} 
	
	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
			
			convertView = getItemView(position, convertView, parent);
			
			loadImage(convertView, position);	
			
			return convertView;
		}
	
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position) == 3){

			if (convertView == null) {
				convertView = inflater.inflate(getCellLayout(), parent, false);
			}

			bindToView(convertView, position);
		}
		return convertView;
	}
	
	
	protected void bindToView(View convertView, int position){
		TextView label = (TextView) convertView.findViewById(R.id.lblText);
		try {
			// On any exception the error is logged and the label is cleared.
			String name = bindingProperty == null ? dataSource.get(position).value.toString() :  Api.invokeMethod(dataSource.get(position).value, bindingProperty, null, null).toString();
			label.setText(name);
		} catch (Exception e) {
			e.printStackTrace();
			if (label != null)
				label.setText("");
		}
		
	};
	
	
	/**
	 * Runs for every row, whatever its view type, so the returned view must contain R.id.logo.
	 */
	protected void loadImage(View convertView, int position){
		
		ImageView logo = (ImageView) convertView.findViewById(R.id.logo);
		
		// Parity comes from the row's index in clearDataSource, not from its position. Index 0
		// gives white and index 1 gives gray. An item not found gives -1, and -1 % 2 is -1 in
		// Java, so it gets gray.
		int index = clearDataSource.indexOf(dataSource.get(position));
		
		if(index % 2 == 0)
			logo.setImageResource(R.drawable.list_img_white);
		else
		    logo.setImageResource(R.drawable.list_img_gray);	
	};
	
	@Override
	public void onViewCreated(int position, View convertView, ViewGroup viewGroup) {};
	
	/**
	 * Subclasses can return their own layout here, but it must still contain lblText and logo.
	 */
	protected int getCellLayout(){
		return R.layout.list_item_common;
	}
	@Override
	public int getCellTypeCount() {
		return 1;
	};

}
