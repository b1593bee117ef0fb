/*
 * Popup activity that inflates the activity_epayment_handler layout, answers true to isObserver
 * and hides the popup header.
 */
package mk.com.stb.modules.mbanking.payments.epayment_handler;

import mk.com.stb.R;
import mk.com.stb.activities.SimplePopupActivity;

public class EpaymentHandlerActivity extends SimplePopupActivity {

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_epayment_handler;
    }

    @Override
    public boolean isObserver() {
        return true;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

}
