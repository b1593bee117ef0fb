/*
 * Shows a fixed list of four location categories and, when a row is tapped, opens
 * LocationsActivity for that category. The row position selects a type code from TYPES, and the
 * row's displayed text becomes the screen name. The list is built once in setupLayout, and
 * setupEvents attaches the click handling to that adapter.
 */
package mk.com.stb.modules.locations.groups;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.adapters.IBlueAdapter;
import com.dalvitix.api.listeners.BlueOnItemClickListener;
import com.dalvitix.fragments.BlueMasterContentFragment;
import com.dalvitix.models.BlueListItem;

import mk.com.stb.R;
import mk.com.stb.adapters.list_adapters.CommonListAdaper;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.locations.LocationsActivity;

public class LocationGroupsFragment extends BlueMasterContentFragment implements
		ModulesConstants {
	// location type per list position
	private static final String TYPES[] = { "3", "2", "4", "5" };

	protected CommonListAdaper adapter;
	protected ListView lvLocations;

	@Override
	protected void setupLayout(View v) {
		super.setupLayout(v);

		lvLocations = (ListView) v.findViewById(R.id.lvCommon);
		adapter = new CommonListAdaper(null);
		adapter.setView(lvLocations);

		// The insertion order fixes the row positions 0 to 3, which index TYPES; for example, the
		// second row (position 1) maps to type "2".
		adapter.insertItem(getString(R.string.filijali), 3);
		adapter.insertItem(getString(R.string.bankomati), 3);
		adapter.insertItem(getString(R.string.plakjane_na_rati), 3);//4
		adapter.insertItem(getString(R.string.ecommerce), 3);//5

		// A single refresh is made after all four inserts so the ListView redraws once.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void setupEvents() {
		super.setupEvents();

		adapter.setOnItemClickListener(new BlueOnItemClickListener() {
			@Override
			public void onItemClick(int position, BlueListItem item, View view, IBlueAdapter adapter) {
				Intent it = new Intent(getActivity(), LocationsActivity.class);
				// For example, tapping the third row (position 2) sends type "4" as the location
				// type extra.
				it.putExtra("param_location_type", TYPES[position]);
				// The row's visible text is passed as the category name for the next screen.
				it.putExtra("param_location_type_name", item.value.toString());
				startActivity(it);
			}
		});
	}

	@Override
	protected void setHeader(Toolbar toolbar) {
		super.setHeader(toolbar);
		toolbar.setTitle(getString(R.string.sb_lokacii));
	}

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_common_non_refreshable_listview_smalll_padding;
	}
}
