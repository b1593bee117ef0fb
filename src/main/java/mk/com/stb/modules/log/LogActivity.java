/*
 * Log screen activity that loads LogFragment as its content. When it finishes, it notifies the app
 * observers with event 31303 and the caller id it was started with, so the opener can react.
 */
package mk.com.stb.modules.log;

import android.content.Context;
import android.content.Intent;

import mk.com.stb.MyApp;
import mk.com.stb.modules.DynamicContentActivity4;

public class LogActivity extends DynamicContentActivity4 {

	@Override
	public void finish() {
		super.finish();

		String callerId = getIntent().getStringExtra("caller_id");
		// The notification runs after super.finish(); the caller id may be null if the activity
		// was started without one.
		MyApp.getInstance().getObserverable().triggerObservers(31303, callerId);

	}

	public static void startActivity(Context context, String callerId) {
		Intent it = new Intent(context, LogActivity.class);
		it.putExtra("param_class_to_load", LogFragment.class);
		it.putExtra("caller_id", callerId);
		// NEW_TASK lets startActivity be called from a context that is not an Activity, such as
		// the application.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

}
