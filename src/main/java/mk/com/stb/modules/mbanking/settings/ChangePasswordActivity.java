package mk.com.stb.modules.mbanking.settings;

import android.content.Context;
import android.content.Intent;

import mk.com.stb.MyApp;
import mk.com.stb.api.Constants;
import mk.com.stb.modules.DynamicContentActivity;

/**
 * activity hosting the change password screen.
 */
public class ChangePasswordActivity extends DynamicContentActivity implements Constants
{
    public static final int SAVE_CREDENTIALS_REQUEST_CODE = 1;
    private static final int LOGIN_WITH_CREDENTIALS_REQUEST_CODE = 2;


    @Override
    public void finish()
    {
        //notify the observers, passing the caller id
        MyApp.getInstance().getObserverable().triggerObservers(31200, getIntent().getStringExtra("caller_id"));
        super.finish();
    }

    /**
     * method for starting the activity
     *
     * @param context  the context
     * @param callerId the caller id used for informing the caller of the current activity about the result/work done
     */
    public static void startActivity(Context context, String callerId)
    {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        intent.putExtra("param_class_to_load", ChangePasswordFragment.class);
        intent.putExtra("caller_id", callerId);
        context.startActivity(intent);
    }

    @Override
    public boolean isObserver()
    {
        return true;
    }
}
