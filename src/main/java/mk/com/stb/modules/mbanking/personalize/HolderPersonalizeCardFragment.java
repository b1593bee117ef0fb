/*
 * Holder fragment that, each time it is navigated to, runs the base handling and then navigates to
 * PersonalizeCardFragment.
 */
package mk.com.stb.modules.mbanking.personalize;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderPersonalizeCardFragment extends BlueMasterHolderFragment {
    public HolderPersonalizeCardFragment() {
    }

    public void onNavigatedTo() {
        super.onNavigatedTo();
        this.navigatedTo(PersonalizeCardFragment.class);
    }
}
