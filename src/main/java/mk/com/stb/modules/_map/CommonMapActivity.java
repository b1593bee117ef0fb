/*
 * Opens a point on a map in a full-screen popup. Both startActivity overloads end in one Intent
 * carrying the header, latitude, longitude and pin drawable, and HolderCommonMapFragment reads
 * these extras back. Subclasses can swap the layout through getContentViewLayout.
 */
package mk.com.stb.modules._map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvitix.activities.BluePopupActivity;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.modules.ModulesConstants;

public class CommonMapActivity extends BluePopupActivity implements
		ActivityConstants, ModulesConstants {

    @Override
    protected int getPopupHeight() {
        return screenSize[1];
    }

    @Override
    protected int getPopupWidth() {
        return screenSize[0];
    }

    @Override
	protected int getActivityType() {
		return 600;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through getContentViewLayout so a subclass can change the layout while keeping this
		// popup setup.
		setContentView(getContentViewLayout());
	}

	protected int getContentViewLayout(){ return R.layout.activity_common_map;}

	public static void startActivity(
			Context ctx,
			String header,
			double lat,
			double lon

	){
		// Uses R.drawable.map_pin as the marker icon when the caller gives none.
		startActivity(ctx, header, lat,lon, R.drawable.map_pin);
	}

	public static void startActivity(
			Context ctx,
			String header,
			double lat,
			double lon,
			int pinResource

	){
		Intent i = new Intent(ctx, CommonMapActivity.class);
		i.putExtra(PARAM_HEADER, header);
		i.putExtra(PARAM_LAT, lat);
		i.putExtra(PARAM_LON, lon);
		i.putExtra(PARAM_PIN_RESOURCE, pinResource);
		ctx.startActivity(i);
	}




}
