package mk.com.stb.modules.contact;

import com.dalvitix.fragments.BlueMasterHolderFragment;

/**
 * Navigation holder that shows ContactFragment each time it is navigated to.
 */
public class HolderContactFragment extends BlueMasterHolderFragment {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();

        navigatedTo(ContactFragment.class);
    }
}
