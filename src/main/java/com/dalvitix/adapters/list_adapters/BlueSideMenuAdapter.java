/*
 * Builds a side menu list on top of the master adapter. Each entry is wrapped in a
 * BlueSideMenuItem holding its index, value and selection callback, and is stored as cell type 3.
 * Each row is drawn by inflating the side menu layout and showing the value's text in lblItem.
 */
package com.dalvitix.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.dalvitix.models.BlueSideMenuItem;

import java.util.List;

/**
 * This is a side menu adapter. Use for adding side menu list.
 * Create the adapter :
 * 			BlueSideMenuAdapter adapter = new BlueSideMenuAdapter();
 * 		Add items :		
 * 			adapter.insertItem("Home", onSelectionCallback);
 * 		Set a list:
 * 			adapter.setItems(dataSource);
 * 		Get the label :
 * 			view.findViewById(R.id.lblItem);
 *
 */
public class BlueSideMenuAdapter extends BlueMasterListAdapter {

	public void setItems(List<BlueSideMenuItem> items) {
		// Replaces all entries. Each given item is stored as is with type 3, not wrapped again,
		// because the int argument selects the inherited insertItem(Object, int).
		this.clear();

		for (BlueSideMenuItem o : items) {
			this.insertItem(o, 3);
		}
	}

	public void insertItem(Object item, Runnable onSelectionCallback) {
		// The index recorded is the count before adding, so with two entries the new one gets 2.
		super.insertItem(new BlueSideMenuItem(this.dataSource.size(), item,
				onSelectionCallback), 3);
	}

	public void insertItem(Object item, Runnable onSelectionCallback,
			int side_menu_type) {
		super.insertItem(new BlueSideMenuItem(this.dataSource.size(), item,
				onSelectionCallback), side_menu_type);
	}

	public void insertItem(int index, Object item,
			Runnable onSelectionCallback) {
		super.insertItem(index, new BlueSideMenuItem(index, item,
				onSelectionCallback), 3);
	}

	public void insertItems(List<BlueSideMenuItem> descriptors) {
		super.insertItems(descriptors, 3);
	}

	@Override
	public View getCellView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(BlueApp.getInstance()
					.getR_layout_default_list_item_side_menu(), parent, false);
		}
		TextView lblItem = (TextView) convertView.findViewById(R.id.lblItem);
		BlueSideMenuItem item = (BlueSideMenuItem) this.dataSource.get(
				position).value;
		lblItem.setText(item.value.toString());
		return convertView;
	}
	
	@Override
	public int getCellTypeCount() {
		// This makes getViewTypeCount return 4, so view types 0 to 3 are valid, which covers the
		// default type 3.
		return 1;
	}
}
