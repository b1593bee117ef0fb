/*
 * Holder fragment that shows the bee picker list each time it is navigated to.
 */
package mk.com.stb.modules.pcelka;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderPcelkaFragment extends BlueMasterHolderFragment {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        navigatedTo(PcelkaPickerFragment.class);
    }
}
