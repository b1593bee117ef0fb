package mk.com.stb.modules.notifications;

import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.StbMasterActivity;

public class NotificationsActivity extends StbMasterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity adds only its layout to the base activity.
		setContentView(R.layout.activity_notifications);
	}

}
