/*
 * Activity that hosts the location groups screen by inflating its layout and reporting a fixed
 * activity type to the base class.
 */
package mk.com.stb.modules.locations.groups;

import android.os.Bundle;

import com.dalvitix.activities.BlueMasterActivity;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;

public class LocationGroupsActivity extends BlueMasterActivity implements
		ActivityConstants {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_groups);
	}

	@Override
	protected int getActivityType() {
		// Fixed type code handed to the BlueMasterActivity base class; keep it unique among
		// activities if the base uses it to tell screens apart.
		return 600;
	}
}
