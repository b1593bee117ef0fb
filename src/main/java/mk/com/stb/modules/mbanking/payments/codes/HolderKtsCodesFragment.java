/*
 * Holder fragment that, on each navigation to it, opens KtsCodesFragment with param "-1". That
 * shows the top-level list of code ranges.
 */
package mk.com.stb.modules.mbanking.payments.codes;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;

public class HolderKtsCodesFragment extends BlueMasterHolderFragment implements ModulesConstants {
    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();

        navigatedTo(KtsCodesFragment.class, "-1");
    }
}
