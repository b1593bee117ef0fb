/*
 * Map activity that opens the details of one POI. Its static starters pack the header text,
 * coordinates, the POI itself and a pin drawable into the Intent for the map and detail fragments
 * to read.
 */
package mk.com.stb.modules.locations.map_details;

import android.content.Context;
import android.content.Intent;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.api.Api;
import mk.com.stb.models.Poi;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._map.CommonMapActivity;

public class MapDetailsActivity extends CommonMapActivity implements
		ActivityConstants, ModulesConstants {
	/**
	 * Uses the default map_pin drawable when the caller gives no pin.
	 */
	public static void startActivity(Context context, Poi location) {
		startActivity(context, location, R.drawable.map_pin);
	}

	public static void startActivity(Context context, Poi location, int resource) {
		Intent it = new Intent(context, MapDetailsActivity.class);
		// The header text comes from calling, on the POI, the method whose name is stored in the
		// location_adapter_binding_property string resource, so that resource must name a method
		// that Poi has.
		String getPropertyResult = Api.invokeMethod(location, MyApp.getInstance().getString(R.string.location_adapter_binding_property), null, null).toString();
		it.putExtra("params_header", getPropertyResult);

		it.putExtra("params_lat", location.getLatitude());
		it.putExtra("params_lon", location.getLongitude());
		// MapDetailsFragment reads this back with getSerializableExtra under the same key.
		it.putExtra("param_location_poi", location);
		it.putExtra("pin_resource", resource);

		context.startActivity(it);
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_map_details;
	}
}
