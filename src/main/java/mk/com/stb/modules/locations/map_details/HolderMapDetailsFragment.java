/*
 * Map holder for the POI details screen; it forwards the inherited header to MapDetailsFragment as
 * that fragment's only navigation argument.
 */
package mk.com.stb.modules.locations.map_details;

import mk.com.stb.R;
import mk.com.stb.modules._map.HolderCommonMapFragment;

public class HolderMapDetailsFragment extends HolderCommonMapFragment {
	@Override
	protected void onNavigatedToContentFragment() {
		navigatedTo(MapDetailsFragment.class, new Object[] { header });
	}

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_holder_map_details;
	}
}
