/*
 * Activity for the vouchers screen: it inflates the vouchers layout on creation and reports the
 * fixed value 1300 as its activity type to the base activity.
 */
package mk.com.stb.modules.mbanking.vouchers;

import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.StbMasterActivity;

public class VoucherActivity extends StbMasterActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_vouchers);
    }

    @Override
    protected int getActivityType()
    {
        return 1300;
    }
}
