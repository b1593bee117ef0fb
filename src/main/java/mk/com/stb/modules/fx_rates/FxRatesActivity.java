/*
 * Full-screen host for the currency rates module. It inflates activity_fx_rates and reports its
 * activity type, 600, to the base activity.
 */
package mk.com.stb.modules.fx_rates;

import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbMasterActivity;

public class FxRatesActivity extends StbMasterActivity implements ActivityConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fx_rates);
    }

    @Override
    protected int getActivityType() {
        return 600;
    }
}
