/*
 * Screen shown when no software token is provisioned, with a button that opens the web
 * registration page and a button that starts activation. Activation first reloads user info
 * through service request 8050 and caches it in MyApp. The reply then decides the next step: open
 * ActivateSoftwareTokenActivity when the Api check asks for activation, start provisioning when
 * SoftwareTokenHelper allows it outside demo mode, or otherwise show a toast. The fragment is its
 * own ISoftwareToken, so provisioning results come back to it: success saves the token id, a log
 * error opens LogActivity and an OOB failure shows the helper's error dialog.
 */
package mk.com.stb.modules.softwareToken;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueButton;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueMasterContentFragment;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.UserInfoData;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.home.MainActivity;
import mk.com.stb.modules.log.LogActivity;
import mk.com.stb.parsers.UserInfoDataParser;

public class NotProvisionedFragment extends BlueMasterContentFragment implements ISoftwareToken {
    public BlueButton btnActivate;
    public BlueButton btnRegister;
    public RelativeLayout layoutRegister;
    ISoftwareToken iSoftwareToken;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_not_provisioned;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        iSoftwareToken = this;

        btnActivate = view.findViewById(R.id.btnActivate);
        btnRegister = view.findViewById(R.id.btnRegister);
        layoutRegister = view.findViewById(R.id.layoutNotRegistered);
        // Needs the views above to be bound, because it may change layoutRegister.
        SetVisibilityOnRegisterLayout();
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = "https://token.bank.example/otptoken";
                CommonWebActivity.startActivity(getActivity(), "ОТП токен", true, link);
            }
        });
        // Activation always fetches fresh user info, so the decision does not rest on stale cached
        // data.
        btnActivate.setOnClickListener(v -> {
            getUserInfo();
        });

    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.m_token));
    }

    private void getUserInfo() {
        // The request id 8050 must match the check in serviceTastkFinished. The language id is
        // parsed from a string resource, so a non-integer value throws NumberFormatException here.
        connect(8050, ServiceTaskMethods.getUserInfoData(Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id))), new BlueResponseTypeXMLModel(new UserInfoDataParser()), true, false, false, true);
    }

    /**
     * Only ever shows the layout, and only when cached user info exists and its token id is null
     * or empty. In every other case the layout keeps the visibility set in the XML.
     */
    private void SetVisibilityOnRegisterLayout() {
        UserInfoData userInfoData = MyApp.getInstance().getUserInfo();
        if (userInfoData != null) {
            if (userInfoData.getTokenIdData() == null || userInfoData.getTokenIdData().equals("")) {
                layoutRegister.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void serviceTastkFinished(int id, List<?> data, Object[] callerParams, boolean success, boolean show_messages, HttpURLConnection con) {
        super.serviceTastkFinished(id, data, callerParams, success, show_messages, con);
        if (id == 8050) {
            // An empty or missing reply ends here without any toast or navigation.
            if (data == null || data.isEmpty()) {
                return;
            }
            // Only the first element is used. Caching it lets SetVisibilityOnRegisterLayout and
            // TokenCreated read the same data later.
            UserInfoData userInfoData = (UserInfoData) data.get(0);
            MyApp.getInstance().setUserInfo(userInfoData);

            // The call returns true when no activation is needed. When activation is needed it
            // opens ActivateSoftwareTokenActivity and returns false, so the toast in the outer
            // else branch is shown as well.
            if (OnNavigateToActivateSoftwareToken()) {
                // Provisioning runs only when the helper allows it and the app is not in demo
                // mode. Otherwise the same toast is shown.
                if (SoftwareTokenHelper.shouldProvisionSoftwareToken() && !MyApp.getInstance().isDemo()) {
                    ProvisionSoftwareToken();
                } else {
                    Api.showToast(getString(R.string.no_software_token_request));
                }
            } else {
                Api.showToast(getString(R.string.no_software_token_request));
            }
        }
    }

    public void ProvisionSoftwareToken(){

        MyApp.getInstance().getUserInfo();
        // An exception thrown while starting provisioning is only printed. No ISoftwareToken
        // callback runs, so the user sees nothing.
        try {
            SoftwareTokenHelper.ProvisionSoftwareToken(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void TokenCreated() {
        // The callback can arrive after the fragment has been detached. Returning early avoids a
        // null activity.
        if (getActivity() == null) {
            return;
        }
        // ProvisioningTask calls this from its token-creation callback, which is reached from its
        // background work, so the UI work is moved to the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserInfoData userInfoData = MyApp.getInstance().getUserInfo();

                    if (userInfoData != null) {
                        // The token id is copied to the helper's id file only when the cached user
                        // info holds a non-empty id.
                        if (userInfoData.getTokenIdData() != null && !userInfoData.getTokenIdData().equals("")) {
                            SoftwareTokenHelper.setSoftwareTokenNewIdFile(userInfoData.getTokenIdData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After the id is saved, activation is checked again and
                // ActivateSoftwareTokenActivity may be opened. The returned flag is ignored.
                OnNavigateToActivateSoftwareToken();
            }
        });
    }

    @Override
    public void Error(Exception ex) {

    }

    @Override
    public void LogError() {
        Log.d("LogError","4");
        navigateToLogActivity();
    }

    @Override
    public void OobRegisterError(String errorMessage) {
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the OOB failure arrives.
        SoftwareTokenHelper.showTokenFailedError(requireContext(), null, null);
    }

    private void navigateToLogActivity() {
        Log.d("LogActivity","Navigate");
        LogActivity.startActivity(getActivity(), id_2);
    }

    private boolean OnNavigateToActivateSoftwareToken() {
        // The flag is inverted, so callers get true only when no activation screen was opened.
        boolean shouldActivate = Api.shouldActivateSoftwareToken();

        if (shouldActivate) {
            ActivateSoftwareTokenActivity.startActivity(getActivity(), id_2);
        }

        return !shouldActivate;
    }

    @Override
    public void onGoBack() {
        super.onGoBack();
        Intent intent = new Intent(getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
