/*
 * Holder screen that, each time it is navigated to, runs the base class handling and then opens
 * PersonalFinanceFragment inside itself through navigatedTo.
 */
package mk.com.stb.modules.mbanking.transactions.personal_finance;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderPersonalFinanceFragment extends BlueMasterHolderFragment
{
	public HolderPersonalFinanceFragment()
	{
		
	}

	@Override
	public void onNavigatedTo()
	{
		super.onNavigatedTo();
		
		navigatedTo(PersonalFinanceFragment.class);
	}
}
