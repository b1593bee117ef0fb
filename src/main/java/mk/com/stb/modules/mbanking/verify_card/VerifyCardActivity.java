/*
 * Hosts card verification started by a wallet app. For any of three known intent actions, it
 * stores the intent's text extra in the app and shows VerifyUserFragment. Pressing back ends the
 * activity with a cancelled result. sendResultToWalletApp replies "approved" when given null and
 * "failure" otherwise.
 */
package mk.com.stb.modules.mbanking.verify_card;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galtador.welrotec.d1.D1Exception;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.activities.StbMasterActivity;
import mk.com.stb.api.Api;

public class VerifyCardActivity extends StbMasterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_card);

        // The launching intent is handled before Api.initApp runs.
        handleWalletIntent(getIntent());

        Api.initApp(this);
    }

    @Override
    protected int getActivityType() {
        return 700;
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    public boolean hasSideMenu() {
        return false;
    }

    @Override
    public boolean isObserver() {
        return true;
    }

    private void handleWalletIntent(Intent intent) {

        if (intent.getAction() == null) {
            Log.d("gotNewIntent", "intent action is null");
            return;
        }
        String action = intent.getAction();

        Log.d("handleIntent", action);

        // All three actions are handled the same way. Any other action is ignored, and no fragment
        // is shown.
        if ("mk.com.stb.action.ACTIVATE_TOKEN".equals(action)) {
            navigateToVerifyUserFragment();
        } else if ("mk.com.stb.action.OPEN_FROM_WALLET".equals(action)) {
            navigateToVerifyUserFragment();
        } else if ("mk.com.stb.a2a".equals(action)) {
            navigateToVerifyUserFragment();
        }
    }

    private void navigateToVerifyUserFragment() {

        // The text is read from the launching intent, which is the same intent handleWalletIntent
        // received.
        String data = getIntent().getStringExtra(Intent.EXTRA_TEXT);

        if (data != null) {
            Log.d("handleIntent", "data is not null");
            Log.d("handleIntent", data);
            MyApp.getInstance().setGoogleWalletData(data);
            showVerifyUserFragment();
        } else {
            // Without the text extra, only a toast appears and no fragment is placed in the
            // container.
            Api.showToast("No data");
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called. The activity closes through finish in sendResultToWalletApp, after
        // reporting a cancellation.
        sendResultToWalletApp(new D1Exception(D1Exception.ErrorCode.ERROR_CANCELLED));
    }

    private void showVerifyUserFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new VerifyUserFragment()).commit();
    }

    protected void showVerifyCardFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new VerifyCardFragment()).commit();
    }


    // Google wallet intent
    protected void sendResultToWalletApp(D1Exception d1Exception) {
        Intent walletIntent = new Intent();

        String response = "";

        if (d1Exception == null)
            response = "approved";
        else
            response = "failure";

        walletIntent.putExtra("BANKING_APP_ACTIVATION_RESPONSE", response);
        // The result code is always RESULT_OK. The wallet app learns the outcome only from the
        // response extra.
        setResult(RESULT_OK, walletIntent);
        finish();
    }
}
