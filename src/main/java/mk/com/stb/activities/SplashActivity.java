/*
 * Shows the splash layout in portrait with no title bar, then posts a task that runs after 2000
 * ms. The task opens MainActivity, passing on any extras from the launching Intent, and finishes.
 * finish() removes the pending task, so leaving the splash before the delay never starts
 * MainActivity later.
 */
package mk.com.stb.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import mk.com.stb.R;
import mk.com.stb.modules.home.MainActivity;

public class SplashActivity extends Activity {
	
	private static int SPLASH_TIME_OUT = 2000;
	
    private Handler handler;
    private Runnable task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView; Android throws if a feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_splash);
		
		task = new Runnable() {
			@Override
			public void run() {
				startMainActivity();
			}
		};
		
		handler = new Handler();
		handler.postDelayed(task, SPLASH_TIME_OUT);
	}
	
	private void startMainActivity() {
		Intent mainIntent = new Intent(this, MainActivity.class);
		if(getIntent().getExtras() != null){
			mainIntent.putExtras(getIntent().getExtras());
		}
		startActivity(mainIntent);
		finish();
	}
	
	@Override
	public void finish() {
		if(handler != null){
			handler.removeCallbacks(task);
			// Clearing the handler means the finish() call from startMainActivity, or any later
			// one, skips removeCallbacks.
			handler = null;
		}
		overridePendingTransition(2130772017, 2130772017);
		super.finish();
	}
}
