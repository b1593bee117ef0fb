/*
 * Popup activity that shows the KTS code picker layout. Callers open it through startActivity,
 * which stores the caller id under the "caller_id" extra. KtsCodesFragment later reads that extra
 * back from the hosting activity's intent.
 */
package mk.com.stb.modules.mbanking.payments.codes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbPopupActivity;
import mk.com.stb.modules.ModulesConstants;

public class KtsCodesActivity extends StbPopupActivity implements ModulesConstants, ActivityConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kts_codes);
    }

    /**
     * callerId is stored as given, even when null. It later comes back unchanged as the info
     * argument of the 6500 observer event when a code is picked.
     */
    public static void startActivity(Context context, String callerId) {
        Intent intent = new Intent(context, KtsCodesActivity.class);
        intent.putExtra("caller_id", callerId);
        context.startActivity(intent);
    }

    @Override
    protected int getActivityType() {
        return 100;
    }

    @Override
    protected boolean modifiyScreen() {
        return false;
    }
}
