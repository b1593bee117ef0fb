/*
 * Entry points copy the class to load into "param_class_to_load" and then add each optional
 * name/value pair as its own top-level extra. Its activity type is 1200.
 */
package mk.com.stb.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvitix.models.NameValuePair;

import java.util.List;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbMasterActivity;

/**
 * Dynamic content activity with white background. Optional name/value pairs
 * are passed to it as intent extras.
 */
public class DynamicContentWhiteActivity extends StbMasterActivity implements ModulesConstants, ActivityConstants {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_content);
	}

	/**
	 * Passes null parameters, so the copying loop below is skipped and only the class extra is
	 * set.
	 */
	public static void startActivity(Context context, Class<?> clazz) {
		startActivity(context, DynamicContentWhiteActivity.class, clazz, null);
	}

	public static void startActivity(Context context, Class<?> clazz, List<NameValuePair> params) {
		startActivity(context, DynamicContentWhiteActivity.class, clazz, params);
	}

	public static void startActivity(Context context, Class<?> activityClazz, Class<?> clazz, List<NameValuePair> params) {
		Intent intent = new Intent(context, activityClazz);
		intent.putExtra("param_class_to_load", clazz);
		// Pairs are added in list order after the class extra, so a repeated name keeps the last
		// value, and a pair named "param_class_to_load" would replace the class.
		if (params != null)
			for (NameValuePair nvp : params) {
				// Each pair's name becomes the extra key directly, with no prefix, so the receiver
				// reads it by that same name.
				intent.putExtra(nvp.getName(), nvp.getValue());
			}

		context.startActivity(intent);
	}

	@Override
	protected int getActivityType() {
		return 1200;
	}

}
