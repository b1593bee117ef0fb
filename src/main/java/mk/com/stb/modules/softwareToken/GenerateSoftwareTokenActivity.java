package mk.com.stb.modules.softwareToken;

import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbMasterActivity;
import mk.com.stb.modules.ModulesConstants;

/**
 * The mToken screen opened after a login in token mode. Its layout holds
 * HolderGeneratetSoftwareTokenFragment, which shows the token or, without one, the activation
 * screen. Same master layout as ActivateSoftwareTokenActivity.
 */
public class GenerateSoftwareTokenActivity extends StbMasterActivity implements ModulesConstants, ActivityConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_software_token);
    }

    @Override
    protected int getActivityType() {
        return 1000;
    }
}
