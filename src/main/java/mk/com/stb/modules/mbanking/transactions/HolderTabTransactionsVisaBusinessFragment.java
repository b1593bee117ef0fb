/*
 * Holder fragment that, each time it is navigated to, runs the base handling and then navigates to
 * TransactionsVisaBusinessFragment.
 */
package mk.com.stb.modules.mbanking.transactions;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderTabTransactionsVisaBusinessFragment extends BlueMasterHolderFragment {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        navigatedTo(TransactionsVisaBusinessFragment.class);
    }

}
