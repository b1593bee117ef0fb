/*
 * Activity that hosts the calculator screens by setting the activity_calculator layout on top of
 * StbMasterActivity.
 */
package mk.com.stb.modules.calculators;

import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.StbMasterActivity;

public class CalculatorActivity extends StbMasterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calculator);
    }
}
