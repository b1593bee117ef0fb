/*
 * Hosts the payment screens. Each time it is navigated to, it shows the social-pay payment
 * fragment when the activity's intent sets param_is_social_pay, and the regular payment fragment
 * otherwise; a missing extra counts as false.
 */
package mk.com.stb.modules.mbanking.payments;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.social_pay.SPPaymentFragment;

public class HolderPaymentFragment extends BlueMasterHolderFragment implements ModulesConstants
{
    @Override
    public void onNavigatedTo()
    {
        super.onNavigatedTo();
        boolean isSPPay = getActivity().getIntent().getBooleanExtra("param_is_social_pay", false);

        if (!isSPPay)
        {
            navigatedTo(PaymentFragment.class);
        }
        else
        {
            navigatedTo(SPPaymentFragment.class);
        }
    }
}
