/*
 * Tab holder that, each time it is navigated to, runs the base handling and then opens
 * SPCurrentRequestsFragment inside itself.
 */
package mk.com.stb.modules.mbanking.social_pay;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.mbanking.social_pay.history.SPCurrentRequestsFragment;

public class HolderTabSPCurrentRequestsFragment extends BlueMasterHolderFragment {

	@Override
	public void onNavigatedTo() {
		super.onNavigatedTo();
		navigateTo(SPCurrentRequestsFragment.class);
	}

}
