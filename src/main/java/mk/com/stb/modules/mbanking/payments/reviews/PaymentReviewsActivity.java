/*
 * Side-menu screen of activity type 500 built on DynamicContentActivity. Backing out clears the
 * stored selected-templates info through Api, and startActivity forwards the given class, together
 * with this class, to the inherited startActivity.
 */
package mk.com.stb.modules.mbanking.payments.reviews;

import android.content.Context;

import mk.com.stb.api.Api;
import mk.com.stb.modules.DynamicContentActivity;

public class PaymentReviewsActivity extends DynamicContentActivity {

    @Override
    protected int getActivityType() {
        return 500;
    }

    @Override
    public boolean hasSideMenu() {
        return true;
    }
    @Override
    public void onBackToFinishPressed() {
        super.onBackToFinishPressed();

        //clear the selected templates info
        Api.destroyMbankingSelectedTemplatesInfo();
    }
    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, PaymentReviewsActivity.class, cls);
    }

}
