/*
 * Holder fragment that, on every navigation to it, writes a marker line to the log and then shows
 * the location groups list.
 */
package mk.com.stb.modules.locations.groups;

import android.util.Log;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderLocationGroupsFragment extends BlueMasterHolderFragment {
	@Override
	public void onNavigatedTo() {
		super.onNavigatedTo();
		Log.e("OVDE", "TRUE");
		navigatedTo(LocationGroupsFragment.class);
	}
}
