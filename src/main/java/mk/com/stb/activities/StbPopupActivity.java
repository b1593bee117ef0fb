/*
 * Adds the session check to every popup resume. A stored logout flag is reset and acted on first,
 * and after that an expiry time at or before the current time also forces logout.
 */
package mk.com.stb.activities;

import com.dalvitix.activities.BluePopupActivity;

import mk.com.stb.MyApp;
import mk.com.stb.api.Api;

public class StbPopupActivity extends BluePopupActivity {
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The flag is reset before logging out, so the next resume does not repeat the logout.
		if(MyApp.getInstance().isSessionFinishedLogout()){
			MyApp.getInstance().setSessionFinishedLogout(false);
			Api.triggerUnauthorized();
			Api.logout(this);
			return;
		}
		
		//Check api session isteka
		long expiryTime = MyApp.getInstance().getSessionExpiryTime();
		if(expiryTime > 0){
			if(System.currentTimeMillis() >= expiryTime){
				Api.triggerUnauthorized();
				Api.logout(this);
			}
		}
	}
}
