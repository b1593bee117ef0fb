/*
 * A popup activity that shows an empty login layout with no header and registers as an observer.
 * Its static starter first notifies observers with code 1600 and the class name, then launches the
 * activity in a new task with optional string extras.
 */
package mk.com.stb.modules.mbanking.login;

import android.content.Context;
import android.content.Intent;

import com.dalvitix.api.observerable_api.BlueObserverableModel;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.ActivityConstants;
import mk.com.stb.activities.SimplePopupActivity;

public class LoginSessionActivity extends SimplePopupActivity implements ActivityConstants {
    public static void startActivity (Context context, String... extras) {
        BlueObserverableModel observerable = MyApp.getInstance ().getObserverable ();
        observerable.triggerObservers (1600, (LoginSessionActivity.class.toString ()));
        Intent intent = new Intent (context, LoginSessionActivity.class);
        // Extras are read as key, value pairs: ("a","1","b","2") puts a=1 and b=2. An odd count,
        // such as three strings, or none at all, adds no extras.
        if (extras != null && extras.length > 0 && extras.length % 2 == 0) { // we need to have the key value pairs
            int i = 0;
            while (i < extras.length) {
                intent.putExtra (extras[i].toString (), extras[i+1]);
                i += 2;
            }
        }

        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start this
        // activity.
        intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity (intent);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_login_empty;
    }

    @Override
    public boolean isObserver() {
        return true;
    }

    @Override
    public boolean hasHeader () {
        return false;
    }
}
