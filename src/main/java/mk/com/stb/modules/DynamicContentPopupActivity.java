/*
 * Popup version of the dynamic content activity. Besides the class to load, it passes an Object
 * array of parameters under "param_activity_extras", which the holder fragment reads back. It
 * reports activity type 710 and returns true from modifiyScreen and isObserver.
 */
package mk.com.stb.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbPopupActivity;

public class DynamicContentPopupActivity extends StbPopupActivity implements ModulesConstants, ActivityConstants {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_content);
	}

	public static void startActivity(Context context, Class<?> clazz, Object[] params) {
		startActivity(context, DynamicContentPopupActivity.class, clazz, params);
	}

	/**
	 * An empty array, not null, is sent; the holder fragment treats a zero-length array the same
	 * as no parameters.
	 */
	public static void startActivity(Context context, Class<?> clazz) {
		startActivity(context, DynamicContentPopupActivity.class, clazz, new Object[] {});
	}

	public static void startActivity(Context context, Class<?> activityClazz, Class<?> clazz, Object[] params) {
		Intent intent = new Intent(context, activityClazz);
		// NEW_TASK lets this be started from a context that is not an activity, such as the
		// application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("param_class_to_load", clazz);
		// The array is stored as a Serializable extra, so every element must itself be
		// serializable or the intent cannot be delivered.
		intent.putExtra("param_activity_extras", params);
		context.startActivity(intent);
	}

	@Override
	protected boolean modifiyScreen() {
		return true;
	}

	@Override
	protected int getActivityType() {
		return 710;
	}

	@Override
	public boolean isObserver() {
		return true;
	}

}
