/*
 * Changes the user's password. The click handler checks the input locally against the stored login
 * info, and also the PIN when one is set, then sends task 8200. On success the new password is
 * stored, either encrypted under the PIN or in temporary storage, and the global mbanking auth
 * header is rebuilt. The handler then re-authenticates with task 8065, saves the response and
 * finishes the hosting activity. loginInfo, hasPin and encryptedPassword are set in setupLayout
 * and read later by both the click handler and the success callback, so setupLayout must run
 * first.
 */
package mk.com.stb.modules.mbanking.settings;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.parsers.BlueOneFieldParser;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.AuthenticateResponse;
import mk.com.stb.models.UserInfo;
import mk.com.stb.modules.mbanking.BaseFragment;
import mk.com.stb.modules.mbanking.login.AuthenticateHelper;
import mk.com.stb.modules.mbanking.login.LoginActivity;
import mk.com.stb.parsers.AuthenticateParser;

public class ChangePasswordFragment extends BaseFragment implements Constants, ServiceTaskConstants
{
    @Override
    protected int getViewLayout()
    {
        return R.layout.fragment_change_password;
    }

    private BlueEditText tbOldPassword;
    private BlueEditText tbNewPassword;
    private BlueEditText tbRepeatPassword;
    private Button btnChangePassword;

    /**
     * The click handler compares the old password with index 1, and the success handler uses index
     * 0 as the username.
     */
    private String[] loginInfo;

    private BlueEditText tbPin;
    /**
     * Decides whether the PIN field is shown and validated, and whether the new password is
     * written encrypted under the PIN or to temporary storage.
     */
    private boolean hasPin;
    /**
     * Index 1 of the stored entry under "STB_current_username", used only to check the entered PIN
     * by decryption. It is null when no PIN is set.
     */
    private String encryptedPassword;

    @Override
    protected void setupLayout(View view)
    {
        super.setupLayout(view);

        Api.sendGoogleAnalyticsScreen("Promeni lozinka");

        tbOldPassword=view.findViewById(R.id.tbOldPassword);
        tbNewPassword=view.findViewById(R.id.tbNewPassword);
        tbRepeatPassword=view.findViewById(R.id.tbRepeatPassword);
        tbPin=view.findViewById(R.id.tbPin);
        btnChangePassword=view.findViewById(R.id.btnChangePassword);

        // Without a PIN, the PIN field is hidden and the click handler never validates it.
        hasPin=Api.hasPin();
        if(hasPin)
        {
            //0-username 1-password
            encryptedPassword=((String[])Api.getObjectFromStorage("STB_current_username"))[1];
            tbPin.setVisibility(View.VISIBLE);
        }
        else
        {
            encryptedPassword=null;
            tbPin.setVisibility(View.GONE);
        }

        //0-username 1-password
        loginInfo=Api.getLoginInfo();

        tbOldPassword.requestFocus();

            // Show keyboard after set delay
        tbOldPassword.postDelayed(() -> Api.showKeyboard(this.getActivity(),
                tbOldPassword), 300);
    }

    @Override
    protected void setupEvents()
    {
        super.setupEvents();

        btnChangePassword.setOnClickListener(view ->
        {
            String oldPass = tbOldPassword.getValue();
            String newPassword = tbNewPassword.getValue();
            String repeatNewPassword = tbRepeatPassword.getValue();

            // Because of ||, validation stops at the first field that fails, so the fields after
            // it are not validated on that click.
            if (!tbOldPassword.validate() || !tbNewPassword.validate() || !tbRepeatPassword.validate())
            {
                return;
            }
            // The old password is checked against the stored password locally, before any request
            // is sent.
            if (!oldPass.equals(loginInfo[1]))
            {
                Api.showToast(getString(R.string.alert_pogresna_lozinka));
                return;
            }
            if (!newPassword.equals(repeatNewPassword))
            {
                Api.showToast(getString(R.string.alert_razlicni_lozinki));
                return;
            }
            // The checks run in order. For example, old "a1", new "a1" and repeat "a1" pass the
            // match check above but stop here.
            if (newPassword.equals(oldPass))
            {
                Api.showToast(getString(R.string.alert_razlicni_stara_i_nova_lozinka));
                return;
            }
            if (hasPin)
            {
                // The entered PIN is right only if it can decrypt the stored password. A null
                // result counts as a wrong PIN and is passed to Api.validate with the wrong-PIN
                // message.
                if (!tbPin.validate() || !Api.validate(Api.getDecryptedPassword(tbPin.getValue(), encryptedPassword) != null, getString(R.string.alert_pogresen_pin), true))
                {
                    return;
                }
            }

            // Sends the old and new passwords under task 8200. The response is reduced to the
            // single field ResetPasswordResult, which serviceTastkFinished reads as a string.
            connect(8200,
                    ServiceTaskMethods.changePassword(oldPass, newPassword),
                    new BlueResponseTypeXMLModel(new BlueOneFieldParser("ResetPasswordResult")),
                    true,
                    false,
                    false,
                    true);
        });
    }

    @Override
    public void setHeader(Toolbar toolbar)
    {
        super.setHeader(toolbar);

        toolbar.setTitle(getString(R.string.promeni_lozinka));
    }

    /**
     * method for checking if the username and the password are correct
     */
    private void checkAuthentication()
    {
        // Takes the language id from a string resource, so a non-numeric value would throw
        // NumberFormatException.
        int languageId = Integer.parseInt(getString(R.string.lang_id));

        // The result of task 8065 is handled in serviceTastkFinished, which stores it and closes
        // the activity.
        connect(8065,
                ServiceTaskMethods.authenticate(AuthenticateHelper.createAuthenticateXml(requireContext()), languageId),
                new BlueResponseTypeXMLModel(new AuthenticateParser()),
                true,
                false,
                false,
                true);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        Api.hideKeyboard(getActivity());
    }

    @Override
    public void serviceTastkFinished(int taskId, List<?> results, Object[] data, boolean addSessionId, boolean isPinFingerprintLogin, HttpURLConnection urlConnection)
    {
        super.serviceTastkFinished(taskId, results, data, addSessionId, isPinFingerprintLogin, urlConnection);

        // Renews the session for every finished task, before its id is checked.
        Api.renewUserSession();

        if (taskId == 8200)
        {
            // Boolean.parseBoolean returns true only for "true" (any case), so any other text, or
            // null, is treated as a failed change.
            if(Boolean.parseBoolean((String) results.get(0)))
            {
                Api.showToast(getString(R.string.alert_promeneta_lozinka));

                if(hasPin)
                {
                    // The fingerprint credentials are saved only when writing the newly encrypted
                    // password succeeds.
                    if (Api.writeEncryptedPassword(tbPin.getValue(), loginInfo[0], tbNewPassword.getValue()))
                    {
                        //soodvetstviot encrypted password-data vo fajlot za fingerprint
                        Api.savePinFingerprintCredentials(tbPin.getText().toString(), "STB_fingerprint_file");
                    }
                }
                else
                {
                    //momentalniot user vo CurrentUser subj da go imat soodvetniot password !!!
                    Api.saveObjectToStorage(loginInfo[0], "STB_temp_username");
                    // Without a PIN, the username and the new password go to the temporary storage
                    // keys instead.
                    Api.saveObjectToStorage(tbNewPassword.getValue(), "STB_temp_password");
                }

                //update global variable for the mbanking auth header for it to store the new password
                MyApp.getInstance().setMbankingAuthHeader(Api.getMbankingAuthHeader(loginInfo[0], tbNewPassword.getValue()));
                // Clears the first-time-login flag once the password has been changed.
                MyApp.getInstance().setFirstTimeUserLogedIn(false);

                // Re-authenticates with the updated credentials. The 8065 response then ends this
                // screen.
                checkAuthentication();
            }
            else
            {
                Api.showToast(getString(R.string.alert_nepromeneta_lozinka));
            }
        }
        else if (taskId == 8050)
        {
            UserInfo userInfo = (UserInfo) results.get(0);

            Log.e("FIRST TIME", userInfo.isFirstLogin() + "");

            MyApp.getInstance().setFirstTimeUserLogedIn(false);

            LoginActivity.startActivity(getActivity());
            getActivity().finish();
        }
        else if (taskId == 8065)
        {
            // Stores the authentication response globally before finishing. In
            // ChangePasswordActivity, finish triggers observers with id 31200 and the caller id.
            AuthenticateResponse response = (AuthenticateResponse) results.get(0);
            MyApp.getInstance().setAuthenticateResponse(response);

            //terminate activity
            requireActivity().finish();
        }
    }

    @Override
    public void serviceTastkFailed(int taskId, List<?> results, Object[] data, boolean addSessionId, boolean isPinFingerprintLogin, HttpURLConnection urlConnection)
    {
        super.serviceTastkFailed(taskId, results, data, addSessionId, isPinFingerprintLogin, urlConnection);

        // Only a failed password request shows the not-changed message.
        if(taskId == 8200)
        {
            Api.showToast(getString(R.string.alert_nepromeneta_lozinka));
        }
    }

    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> results, Object[] data, boolean addSessionId, boolean isPinFingerprintLogin, HttpURLConnection urlConnection)
    {
        super.serviceTastkUnauthorized(taskId, results, data, addSessionId, isPinFingerprintLogin, urlConnection);
        // Ends the user session on any unauthorized response.
        Api.triggerDestroyUserSession(taskId, urlConnection);
    }

    @Override
    public boolean isObserver()
    {
        return true;
    }
}
