/*
 * Holder fragment that, on each navigation to it, opens CodesFragment with param "-1". That shows
 * the top level of common codes and ranges.
 */
package mk.com.stb.modules.mbanking.payments.codes;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;

public class HolderCodesFragment extends BlueMasterHolderFragment implements ModulesConstants {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();

        navigatedTo(CodesFragment.class, "-1");
    }

}
