/*
 * On each navigation, opens the full payment history when no social-pay user is selected, or the
 * history with the selected user otherwise.
 */
package mk.com.stb.modules.mbanking.social_pay.history;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.MyApp;

public class HolderTabSPHistoryFragment extends BlueMasterHolderFragment {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        if (MyApp.getInstance().getSelectedSPUser() == null) {
            navigateTo(SPHistoryFragment.class);
        } else {
            navigateTo(SPHistoryWithUserFragment.class);
        }
    }

}
