/*
 * Tab holder that opens SPPaymentFragment inside itself after the base navigation handling runs.
 */
package mk.com.stb.modules.mbanking.social_pay;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderTabSPPaymentFragment extends BlueMasterHolderFragment {

	@Override
	public void onNavigatedTo() {
		super.onNavigatedTo();
		navigateTo(SPPaymentFragment.class);
	}

}
