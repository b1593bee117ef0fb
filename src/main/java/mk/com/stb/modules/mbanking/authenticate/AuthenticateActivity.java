/*
 * Holder fragment that, whenever it is navigated to, runs the base handling and then navigates to
 * AuthenticateFragment.
 */
package mk.com.stb.modules.mbanking.authenticate;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;

public class AuthenticateActivity extends BlueMasterHolderFragment implements ModulesConstants {

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        navigateTo(AuthenticateFragment.class);
    }
}
