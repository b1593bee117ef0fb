/*
 * Lets the user connect a Facebook account for Social Pay, or skip that step. A CallbackManager
 * created in onCreate receives login results. They arrive either directly through onActivityResult
 * or through observer code 23000, which the hosting activity forwards. On a successful login the
 * fragment calls initLogin, sets callFacebookInsertService and starts getFacebookFriends from
 * SocialPayMasterFragment. When task 11000 finishes, or Skip is pressed, it starts
 * SocialPayActivity, notifies observers with code 1600 and finishes the host activity.
 */
package mk.com.stb.modules.mbanking.social_pay.activate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.modules.mbanking.social_pay.SocialPayActivity;
import mk.com.stb.modules.mbanking.social_pay.SocialPayMasterFragment;

public class SPActivateFacebookFragment extends SocialPayMasterFragment {

    /**
     * Created in onCreate and registered with LoginManager in setupEvents; both activity-result
     * paths forward to it.
     */
    private CallbackManager callbackManager;
    private LoginButton btnLoginFB;
    private Button btnSkip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_sp_activate_facebook;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        Api.sendGoogleAnalyticsScreen("Topsi Pay - Facebook Connect");

        btnLoginFB = (LoginButton) view.findViewById(R.id.btnLoginFB);
        // Only the public_profile and user_friends read permissions are requested. setFragment
        // makes the login result return through this fragment.
        btnLoginFB.setReadPermissions("public_profile", "user_friends");
        btnLoginFB.setFragment(this);
        btnSkip = (Button) view.findViewById(R.id.btnSkip);
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
    }

    @Override
    protected void getFracebookFriendsFinished() {
    }

    @Override
    protected void populateProfile() {
        super.populateProfile();
    }

    @Override
    protected void removeProfile() {
        super.removeProfile();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e("SUCCESS: ", "true");
                        initLogin();
                        // The flag becomes true only on a successful login, and each button click
                        // sets it back to false first. A login that is cancelled or fails
                        // therefore leaves it false.
                        callFacebookInsertService = true;
                        getFacebookFriends();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only log, so the user stays on this screen and can try
                        // again or skip.
                        Log.e("CANCEL: ", "true");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        exception.printStackTrace();
                        Log.e("ERROR: ", "true");
                    }
                });

        btnLoginFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFacebookInsertService = false;
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SocialPayActivity.class);
                startActivity(i);
                // Observers get code 1600 with the SocialPayActivity class string, after the new
                // activity is started and before this one finishes.
                MyApp.getInstance().getObserverable().triggerObservers(1600, SocialPayActivity.class.toString());
                getActivity().finish();
            }
        });
    }

    /**
     * Indices 2 to 4 line up with requestCode, resultCode and data, the third to fifth arguments
     * SocialPayLoginActivity passes to triggerObservers.
     */
    @Override
    public void onUpdate(Object[] params, int code, String type, Observable o, Object arg) {
        super.onUpdate(params, code, type, o, arg);

        // activity result forwarded by the hosting activity
        if (code == 23000)
            callbackManager.onActivityResult((Integer) params[2], (Integer) params[3], (Intent) params[4]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Direct path for results delivered to this fragment, which setFragment on the login
        // button makes possible.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> results, Object[] params, boolean cached, boolean isOfflineData, HttpURLConnection conn) {
        super.serviceTastkFinished(taskId, results, params, cached, isOfflineData, conn);

        // The session is renewed on every finished task, not only on 11000.
        Api.renewUserSession();

        // Only task 11000 moves on to SocialPayActivity; other finished tasks just renew the
        // session.
        if (taskId == 11000) {
            Intent i = new Intent(getActivity(), SocialPayActivity.class);
            startActivity(i);
            MyApp.getInstance().getObserverable().triggerObservers(1600, SocialPayActivity.class.toString());
            getActivity().finish();
        }
    }

    @Override
    public void serviceTastkFailed(int taskId, List<?> results, Object[] params, boolean cached, boolean isOfflineData, HttpURLConnection conn) {
        super.serviceTastkFailed(taskId, results, params, cached, isOfflineData, conn);

        if (taskId == 11000) {
            // Failures of any other task id show nothing here.
            Api.showToast(getString(R.string.alert_sp_check_service_fault));
        }
    }

    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> results, Object[] params, boolean cached, boolean isOfflineData, HttpURLConnection conn) {
        super.serviceTastkUnauthorized(taskId, results, params, cached, isOfflineData, conn);

        // Any unauthorized task ends the user session.
        Api.triggerDestroyUserSession(taskId, conn);
    }

}
