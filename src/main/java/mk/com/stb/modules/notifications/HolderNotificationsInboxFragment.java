/*
 * Hosts the notifications inbox: on every navigation it runs the base handling, then navigates to
 * NotificationsInboxFragment.
 */
package mk.com.stb.modules.notifications;

import com.dalvitix.fragments.BlueMasterHolderFragment;

public class HolderNotificationsInboxFragment extends BlueMasterHolderFragment {

	@Override
	public void onNavigatedTo() {
		super.onNavigatedTo();
		navigatedTo(NotificationsInboxFragment.class);
	}
}
