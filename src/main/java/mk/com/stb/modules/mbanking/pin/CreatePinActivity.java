/*
 * Opens a DynamicContentActivity that loads CreatePinFragment, passing a caller id and the user's
 * credentials in the intent. When it finishes, it notifies observers with the caller id, so the
 * screen that started it can react.
 */
package mk.com.stb.modules.mbanking.pin;

import android.content.Context;
import android.content.Intent;

import mk.com.stb.MyApp;
import mk.com.stb.api.Constants;
import mk.com.stb.modules.DynamicContentActivity;

public class CreatePinActivity extends DynamicContentActivity implements Constants {



    public static final int SAVE_CREDENTIALS_REQUEST_CODE = 1;
    private static final int LOGIN_WITH_CREDENTIALS_REQUEST_CODE = 2;


    /**
     * Finishing for any reason triggers observer code 12500. The caller_id extra tells the
     * observers which screen started the flow.
     */
    @Override
    public void finish() {
        super.finish();

        MyApp.getInstance().getObserverable().triggerObservers(12500,getIntent().getStringExtra("caller_id"));

    }

    /**
     * param_class_to_load tells the base activity which fragment to show. The username and
     * password extras are read back in CreatePinFragment.setupLayout.
     */
    public static void startActivity(Context context, String callerId, String un, String up) {
        Class<CreatePinFragment> clazz = CreatePinFragment.class;
        Intent intent = new Intent(context, CreatePinActivity.class);
        intent.putExtra("param_class_to_load", clazz);
        intent.putExtra("caller_id", callerId);
        intent.putExtra("param_username", un);
        intent.putExtra("param_userpassword", up);
        context.startActivity(intent);
    }

}
