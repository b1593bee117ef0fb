/*
 * Each time this holder is navigated to, it navigates on to FxRatesFragment.
 */
package mk.com.stb.modules.fx_rates;

import com.dalvitix.fragments.BlueMasterHolderFragment;

import mk.com.stb.modules.ModulesConstants;

public class HolderFxRatesFragment extends BlueMasterHolderFragment implements ModulesConstants
{

	@Override
	public void onNavigatedTo()
	{
		super.onNavigatedTo();
		navigatedTo(FxRatesFragment.class);
	}

}
