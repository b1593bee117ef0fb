/*
 * Popup activity that shows the exchange-rate trend layout. It reports activity type 600 to its
 * base class and returns false from modifiyScreen.
 */
package mk.com.stb.modules.fx_rates.fx_rates_trend;

import android.os.Bundle;

import com.dalvitix.activities.BluePopupActivity;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;

public class FxRatesTrendActivity extends BluePopupActivity implements ActivityConstants {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fx_rates_trend);
	}

	@Override
	protected int getActivityType() {
		return 600;
	}

	@Override
	protected boolean modifiyScreen() {
		return false;
	}
}
