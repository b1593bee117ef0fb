/*
 * Holder screen that, once navigated to, opens FxRatesTrendFragment through navigatedTo.
 */
package mk.com.stb.modules.fx_rates.fx_rates_trend;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderFxRatesTrendFragment extends BlueMasterHolderFragment {
	@Override
	public void onNavigatedTo() {
		super.onNavigatedTo();
		
		navigatedTo(FxRatesTrendFragment.class);
	}
}
