/*
 * A popup base activity that subclasses fill in. onCreate inflates the layout returned by
 * getContentViewResource, finds the view with id root, and then calls setupLayout and then
 * setupEvents. By default a tap on root or a back press finishes the activity. onResume adds a
 * session check: a pending logout flag, or an expiry timestamp that has passed, triggers the
 * unauthorized handler and logs out.
 */
package mk.com.stb.activities;

import android.os.Bundle;
import android.view.View;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.modules.ModulesConstants;

public class SimplePopupActivity extends StbPopupActivity implements ActivityConstants, ModulesConstants, Constants {
	
	protected View root;

	@Override
	protected int[] getEnterAnimations() {
		// The same animation resource id fills both slots, and getExitAnimations returns the same
		// pair.
		return new int[]{2130772017, 2130772017};
	}
	
	@Override
	protected int[] getExitAnimations() {
		return new int[]{2130772017, 2130772017};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getContentViewResource returns -1 in this class, so a subclass must override it with a
		// real layout id or this call fails.
		setContentView(getContentViewResource());
		
		root = findViewById(R.id.root);
		
		setupLayout();
		setupEvents();
	}
	
	protected void setupEvents() {
		// The listener is attached only when finishOnRootClick is true and the layout has a view
		// with id root; without such a view, taps outside the content do nothing.
		if(finishOnRootClick() && root != null){
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRootClick();
				}
			});
		}
	}
	
	protected void setupLayout() {}
	
	@Override
	protected int getActivityType() {return ACTIVITY_TYPE_SIMPLE;}
	
	protected int getContentViewResource() {
		return -1;
	}
	
	protected boolean finishOnRootClick() {
		return true;
	}
	
	protected void onRootClick() {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected boolean modifiyScreen() {
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(MyApp.getInstance().isSessionFinishedLogout()){
			MyApp.getInstance().setSessionFinishedLogout(false);
			Api.triggerUnauthorized();
			Api.logout(this);
			return;
		}
		
		//Check api session expiry
		long expiryTime = MyApp.getInstance().getSessionExpiryTime();
		// A value of 0 or less skips the time test. A positive value is a millisecond timestamp,
		// and once the current time reaches it the user is logged out.
		if(expiryTime > 0){
			if(System.currentTimeMillis() >= expiryTime){
				Api.triggerUnauthorized();
				Api.logout(this);
			}
		}
	}
}
