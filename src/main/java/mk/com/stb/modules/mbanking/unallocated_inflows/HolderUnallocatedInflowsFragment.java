/*
 * Holder screen that, each time it is navigated to, runs the base class handling and then opens
 * UnallocatedInflowsFragment inside itself through navigatedTo.
 */
package mk.com.stb.modules.mbanking.unallocated_inflows;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderUnallocatedInflowsFragment extends BlueMasterHolderFragment
{
	public HolderUnallocatedInflowsFragment()
	{
		
	}
	
	@Override
	public void onNavigatedTo()
	{
		super.onNavigatedTo();
		
		navigatedTo(UnallocatedInflowsFragment.class);
	}
}
