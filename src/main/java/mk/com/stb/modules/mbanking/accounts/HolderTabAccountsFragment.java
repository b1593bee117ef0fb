/*
 * Holder fragment that navigates into AccountsFragment, the accounts list, each time it is itself
 * navigated to.
 */
package mk.com.stb.modules.mbanking.accounts;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;

public class HolderTabAccountsFragment extends BlueMasterHolderFragment implements ModulesConstants {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        navigatedTo(AccountsFragment.class);
    }
}
