/*
 * A holder fragment that navigates straight on to VerifyCardFragment each time it is navigated to.
 */
package mk.com.stb.modules.mbanking.verify_card;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderVerifyCardFragment extends BlueMasterHolderFragment {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        navigateTo(VerifyCardFragment.class);
    }
}
