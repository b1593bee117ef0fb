/*
 * Holder fragment that opens FragmentPaymentEntry, with no parameters, each time it is navigated
 * to.
 */
package mk.com.stb.modules.mbanking.payments.entry;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderTabPaymentEntryFragment extends BlueMasterHolderFragment {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        navigatedTo(FragmentPaymentEntry.class);
    }

}
