/*
 * Holder fragment that, each time it is navigated to, runs the base handling and then navigates to
 * MonthlyStatementFragment.
 */
package mk.com.stb.modules.mbanking.transactions;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderTabMonthlyTransactionsFragment extends BlueMasterHolderFragment {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        navigatedTo(MonthlyStatementFragment.class);
    }

}
