/*
 * Hosts the token activation fragment in a screen that ignores the back button and, when finished,
 * notifies app observers with event 31000 and the caller id given at launch.
 */
package mk.com.stb.modules.softwareToken;

import android.content.Context;
import android.content.Intent;

import mk.com.stb.MyApp;
import mk.com.stb.modules.DynamicContentActivity4;

public class ActivateSoftwareTokenActivity extends DynamicContentActivity4 {
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        MyApp.getInstance().getObserverable().triggerObservers(31000, getIntent().getStringExtra("caller_id"));
    }

    public static void startActivity(Context context, String callerId) {
        Intent intent = new Intent(context, ActivateSoftwareTokenActivity.class);
        intent.putExtra("param_class_to_load", ActivateSoftwareTokenFragment.class);
        intent.putExtra("caller_id", callerId);
        // NEW_TASK lets callers start this screen from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
