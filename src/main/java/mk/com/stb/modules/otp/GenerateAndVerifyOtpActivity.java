/*
 * Shows the OTP fragment inside a generic activity and, when it finishes, notifies app-wide
 * observers with event 31301 and the caller id passed at launch.
 */
package mk.com.stb.modules.otp;

import android.content.Context;
import android.content.Intent;

import mk.com.stb.MyApp;
import mk.com.stb.modules.DynamicContentActivity4;

public class GenerateAndVerifyOtpActivity extends DynamicContentActivity4 {
    @Override
    public void finish() {
        super.finish();
        // Sends a null caller id if the activity was started without this extra.
        MyApp.getInstance().getObserverable().triggerObservers(31301, getIntent().getStringExtra("caller_id"));
    }

    public static void startActivity(final Context ctx, final String callerId) {
        Intent i = new Intent(ctx, GenerateAndVerifyOtpActivity.class);
        i.putExtra("param_class_to_load", GenerateAndVerifyOtpFragment.class);
        i.putExtra("caller_id", callerId);
        // Needed when ctx is not an Activity, such as an application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }
}
