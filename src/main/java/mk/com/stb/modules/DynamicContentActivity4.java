/*
 * Another dynamic content activity showing activity_dynamic_content, with the class to load passed
 * as the "param_class_to_load" intent extra. It reports activity type 1000 and is otherwise
 * identical to the other variants.
 */
package mk.com.stb.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.StbMasterActivity;

public class DynamicContentActivity4 extends StbMasterActivity implements ModulesConstants, ActivityConstants {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_content);
	}

	public static void startActivity(Context context, Class<?> clazz) {
		startActivity(context, DynamicContentActivity4.class, clazz);
	}

	/**
	 * The one-argument overload routes here with this class, so both entry points build the same
	 * intent.
	 */
	public static void startActivity(Context context, Class<?> activityClazz, Class<?> clazz) {
		Intent intent = new Intent(context, activityClazz);
		intent.putExtra("param_class_to_load", clazz);
		context.startActivity(intent);
	}

	@Override
	protected int getActivityType() {
		return 1000;
	}

}
