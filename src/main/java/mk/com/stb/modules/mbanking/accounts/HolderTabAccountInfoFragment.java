/*
 * Holder fragment that navigates into AccountInfoFragment each time it is itself navigated to.
 */
package mk.com.stb.modules.mbanking.accounts;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderTabAccountInfoFragment extends BlueMasterHolderFragment {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        navigatedTo(AccountInfoFragment.class);
    }
}
