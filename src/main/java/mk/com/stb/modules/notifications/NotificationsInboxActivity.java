package mk.com.stb.modules.notifications;

import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.StbMasterActivity;

public class NotificationsInboxActivity extends StbMasterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications_inbox);
	}

	/**
	 * Overrides the base activity type with 1200.
	 */
	@Override
	protected int getActivityType() {
		return 1200;
	}

}
