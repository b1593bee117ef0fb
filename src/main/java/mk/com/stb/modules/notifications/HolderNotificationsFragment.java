/*
 * Hosts the notifications list: on every navigation it runs the base handling, then navigates to
 * NotificationsFragment.
 */
package mk.com.stb.modules.notifications;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderNotificationsFragment extends BlueMasterHolderFragment {

	@Override
	public void onNavigatedTo() {
		super.onNavigatedTo();
		navigatedTo(NotificationsFragment.class);
	}

}
