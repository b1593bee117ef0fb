/*
 * Restores an mbanking session on the login screen without showing a login form. setupLayout reads
 * the stored login pair from the session auth header, switches demo mode and the service URL to
 * match, and then either goes straight to the next page or calls login. The shared MyApp instance
 * carries the demo flag, the service URL and any already loaded accounts and user info. When task
 * 8000 fails, onServiceTaskError clears stored session data and restarts LoginActivity.
 */
package mk.com.stb.modules.mbanking.login;

import android.util.Log;
import android.view.View;

import com.dalvitix.api.listeners.IBlueOperationResult;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;

public class LoginSessionFragment extends LoginNewFragment {
    @Override
    protected int getViewLayout() {
        return R.layout.fragment_login_session;
    }

    @Override
    protected void setupLayout(View v) {
        // The e-payment parameters from the launching intent are handled before any login or
        // navigation starts.
        handleEpaymentParams(getActivity().getIntent());
        // Elements 0 and 1 are checked for demo mode and passed to login as its first two
        // arguments. Both must be non-null, or the equals calls below throw.
        String[] params = Api.getLoginInfo(MyApp.getInstance().getSessionMbankingAuthHeader());

        // Demo mode is on only when both elements equal "demo"; for example, "demo"/"other" counts
        // as a normal login.
        MyApp.getInstance().setDemo(params[0].equals("demo") && params[1].equals("demo"));

        // The service URL must be set before login runs, so that requests go to the demo endpoint
        // or to the base URL.
        if(MyApp.getInstance().isDemo()){
            MyApp.getInstance().setMbankingServiceUrl(ServiceTaskConstants.host("https://demo.bank.example") + "/Demo.asmx");
        }else{
            MyApp.getInstance().setMbankingServiceUrl(MyApp.getInstance().getBaseUrl());
        }

        // Login is skipped only when the app arrived from social pay or the software token and
        // accounts, user info and default account are all already loaded.
        if ((MyApp.getInstance().getIsFromSocialPay() || MyApp.getInstance().getIsFromSoftwareToken()) &&
                (MyApp.getInstance().getAccounts() != null &&
                        MyApp.getInstance().getUserInfo() != null &&
                        MyApp.getInstance().getDefaultAccount() != null) ) {
            Log.e("NEXT PAGE", "da");
            goToNextPage();
        }
        else {
            Log.e("LOGIN", "da");
            login(params[0],  params[1], false);
        }
    }

    @Override
    protected void onPostNavigatedTo() {

    }

    @Override
    protected void setupEvents() {

        // objects[0] must be a Gson instance and objects[1] a JSON array of strings; for example,
        // ["a","b"] becomes the list [a, b].
        taskParse = new IBlueOperationResult() {
            @Override
            public Object run(Object... objects) {
                return Arrays.asList((String[]) ((Gson) objects[0]).fromJson(objects[1].toString(), String[].class));
            }
        };
    }

    @Override
    protected boolean shouldActivateSoftwareToken() {
        return true;
    }

    @Override
    protected void onGetAccountsServiceTaskFinished() {
        
    }

    @Override
    protected boolean hasLoginPin() {
        return true;
    }

    @Override
    protected void onServiceTaskError(int i, List<?> list, Object[] objects, boolean b, boolean b1, HttpURLConnection urlConnection) {
        super.onServiceTaskError(i, list, objects, b, b1, urlConnection);

        // For task 8000, a 401 clears the session, login info and PIN and reports an invalid
        // login. Any other code clears only the session and passes epaymentHandlerId on.
        // getResponseCode can throw IOException, which the catch prints.
        if (i == 8000) {
            try {
                if (urlConnection.getResponseCode() == 401) {
                    Api.destroyUserSession();
                    Api.destroyMbankingLoginInfo();
                    Api.destroyPin();

                    Api.showToast(getString(R.string.alert_invalid_login));
                    LoginActivity.startActivity(getActivity());
                    getActivity().finish();
                } else {
                    Api.destroyUserSession();
                    LoginActivity.startActivity(getActivity(), "param_epayment_handler_id", epaymentHandlerId);
                    getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    protected void onLogin() {

    }

    @Override
    public void onUpdate(Object[] objects, int i, String s, Observable observable, Object o) {

    }
}
