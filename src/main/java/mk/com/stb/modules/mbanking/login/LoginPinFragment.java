/*
 * Drives the PIN login screen. It loads the stored username and encrypted password pair, decrypts
 * the password with either the typed PIN or a password returned by the fingerprint handler, and
 * passes the result to the inherited login. Typing is debounced: each text change reposts one
 * check, and that check acts only on a full-length, valid PIN. Failed decryptions count down from
 * three; at zero the stored login info and PIN are wiped and the login activity restarts. Input is
 * enabled only when the keyboard is trusted and the device has a secure lock screen, checked at
 * setup and on every resume.
 */
package mk.com.stb.modules.mbanking.login;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.mbanking.util.SecureUtil;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;

public class LoginPinFragment extends LoginNewFragment implements IStbFingerptingHandler {
    private BlueEditText tbPin;
    private Runnable loginPinTask;
    private Dialog pinDestroyDialog;
    private AlertDialog untrustedKeyboardDialog;
    private AlertDialog lockScreenDialog;
    private Button btnDestroyPin;

    /**
     * Index 0 is passed to login as the username, and index 1 goes with the PIN or fingerprint
     * password into getDecryptedPassword. When this is null, onSetupLayout finishes the activity.
     */
    private String[] loginInfo;

    private ImageButton btnSideMenu;
    private FrameLayout sidePanel;
    private View dimOverlay;
    private boolean isPanelOpen = false;

    /**
     * Attempts left before the stored credentials are wiped. handleWrongPinEntry decrements it for
     * a failed PIN or fingerprint decryption, and nothing in this class resets it.
     */
    private int wrongPinCounter = 3;
    public StbFingerprintHandler fingerprintHandler;
    /**
     * Stays null when no fingerprint password is stored or the handler could not be built. A
     * non-null value enables the fingerprint path and stops the PIN path from saving credentials
     * again.
     */
    String sharedPreferenceFingerprintPass = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If this throws, fingerprintHandler or the password is left null, and every later check
        // on sharedPreferenceFingerprintPass then treats fingerprint as unavailable.
        try {
            fingerprintHandler = new StbFingerprintHandler(this);
            sharedPreferenceFingerprintPass = fingerprintHandler.getFingerprintPassword();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs again on each resume, so a change made in the input method settings opened by the
        // untrusted-keyboard dialog is picked up on return.
        enforceTrustedImeOrBlock();
    }

    /**
     * Errors and help messages are ignored; only a failed read shows a toast.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

    }

    @Override
    public void onAuthenticationFailed() {
        try {
            Api.showToast(getString(R.string.alert_fingerprint_error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result, String password) {
        // The password from the fingerprint handler takes the PIN's place as the decryption input,
        // so a wrong result goes through the same countdown as a wrong PIN.
        String decrypted = Api.getDecryptedPassword(password, loginInfo[1]);

        if (decrypted != null) {
            // Same setup as the PIN path: leave demo mode and point the service at the base URL
            // before logging in.
            MyApp.getInstance().setDemo(false);
            MyApp.getInstance().setMbankingServiceUrl(MyApp.getInstance().getBaseUrl());
            login(loginInfo[0], decrypted, false);
        } else {
            handleWrongPinEntry();
        }
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

        try {
            // Fingerprint is offered only when the device supports it and onCreate loaded a stored
            // fingerprint password.
            if(Api.hasFingerprint() && sharedPreferenceFingerprintPass != null) {
                Log.e("IMA FINGERPRINT", "true");
                // Logs the software-token password manager in, if it is not already, before the
                // biometric status is read; a null core skips this step.
                IdpCore idpCoreInstance = SoftwareTokenHelper.getIdpCoreInstance(requireContext());
                if (idpCoreInstance != null) {
                    PasswordManager passwordManager = idpCoreInstance.getPasswordManager();
                    if (!passwordManager.isLoggedIn()) {
                        passwordManager.login(idpCoreInstance
                                .getSecureContainerFactory()
                                .fromString(FakeAppData.getSoftwareTokenPassword()));
                    }
                }

                BiometricSetupHelper.FingerprintStatus status = BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext());
                // A changed enrolment disables biometrics, tells the user, and returns without
                // opening the fingerprint dialog, which leaves the PIN as the way in.
                if (status == BiometricSetupHelper.FingerprintStatus.CHANGED) {
                    new BiometricSetupHelper(requireContext()).disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
                        @Override
                        public void onSuccess() {
                            Api.showAlert(requireContext(), "", getString(R.string.biometrics_change_detected_login), getString(R.string.ok), () -> {
                            });
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });

                    return;
                }
                else if (status != BiometricSetupHelper.FingerprintStatus.NOT_CONFIGURED) {
                    // Reached for any status other than CHANGED or NOT_CONFIGURED.
                    openFingerprintDialog();

                    // The dialog stays open even when no scan starts: there is no scan during
                    // activation, and the first visit after the create-PIN screen clears that flag
                    // and skips the scan once.
                    if(!MyApp.getInstance().isActivationInProgress())
                    {
                        if(MyApp.getInstance().doesComeFromCreatePinActivity())
                        {
                            MyApp.getInstance().setComesFromCreatePinActivity(false);
                            return;
                        }
                        fingerprintHandler.loginWithFingerprint();
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            if(Api.hasFingerprint() && sharedPreferenceFingerprintPass != null)
            {
                // Cancels a scan that may still be listening, so authentication does not continue
                // while the fragment is paused.
                if(fingerprintHandler != null && fingerprintHandler.cancellationSignal != null)
                {
                    fingerprintHandler.cancellationSignal.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSidePanel() {
        try {
            if (sidePanel != null && dimOverlay != null) {
                sidePanel.setVisibility(View.VISIBLE);
                dimOverlay.setVisibility(View.VISIBLE);
            }
            // The flag is set even when the views are missing, so toggleSidePanel follows the
            // calls made rather than what is on screen.
            isPanelOpen = true;
        } catch (Exception ignored) {

        }
    }

    public void closeSidePanel() {
        try {
            if (sidePanel != null && dimOverlay != null) {
                sidePanel.setVisibility(View.GONE);
                dimOverlay.setVisibility(View.GONE);
            }
            isPanelOpen = false;
        } catch (Exception ignored) {

        }
    }

    private void toggleSidePanel() {
        if (isPanelOpen)
            closeSidePanel();
        else
            openSidePanel();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_login_pin;
    }

    @Override
    protected void onSetupLayout(final View root, Intent intent) {
        Api.sendGoogleAnalyticsScreen("Mbanking najava - PIN");

        try {
            // Without a PIN, or with no stored entry, the activity is finished.
            if (Api.hasPin())
                loginInfo = (String[]) Api.getObjectFromStorage("STB_current_username");
            else
                loginInfo = null;

            if (loginInfo == null)
                throw new Exception("login error");
        } catch (Exception e) {
            getActivity().finish();
        }

        tbPin = (BlueEditText) root.findViewById(R.id.tbPin);

        SecureUtil.disableClipboard(tbPin);

        btnDestroyPin = (Button) root.findViewById(R.id.btnDestroyPin);
        RelativeLayout layoutFingerprint = root.findViewById(R.id.layoutFingerprint);

        // The menu button, overlay and panel belong to the host activity rather than this
        // fragment's layout, so they are looked up there.
        btnSideMenu = requireActivity().findViewById(R.id.side_menu);
        btnSideMenu.setVisibility(View.VISIBLE);

        dimOverlay = requireActivity().findViewById(R.id.dim_overlay);
        sidePanel = requireActivity().findViewById(R.id.side_panel);
        // Inflates the panel content only when forget_pin is absent, so returning to this fragment
        // does not add a second copy to the shared panel.
        if (sidePanel.findViewById(R.id.forget_pin) == null)
            LayoutInflater.from(requireActivity()).inflate(R.layout.layout_login_pin_side_panel, sidePanel , true);

        ((BlueTextView) sidePanel.findViewById(R.id.forget_pin)).setOnClickListener((v) -> {
            // Forget-PIN reuses the destroy-PIN confirmation, which initLogoutDialog builds only
            // once.
            initLogoutDialog();
            pinDestroyDialog.show();

            closeSidePanel();
        });

        // Starts with the panel hidden and isPanelOpen false, whatever state the activity left
        // them in.
        closeSidePanel();
        dimOverlay.setOnClickListener((view) -> {
            closeSidePanel();
        });

        // Runs here as well as in onResume, so input is gated as soon as tbPin exists; the null
        // check on tbPin makes any earlier call do nothing.
        enforceTrustedImeOrBlock();
    }

    @Override
    protected void onSetupEvents() {
        // Uses the Gson in params[0] to parse params[1], a JSON array of strings, into a
        // fixed-size list. For example, ["a","b"] gives [a, b].
        taskParse = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                Gson gson = (Gson) params[0];
                return Arrays.asList(gson.fromJson((params[1]).toString(), String[].class));
            }
        };

        loginPinTask = new Runnable() {
            @Override
            public void run() {
                // Acts only on a full-length PIN that passes the field's own validation, so
                // shorter input does nothing and partial typing never costs an attempt.
                if (tbPin.getValue().length() == ModulesConstants.LOGIN_PIN_LENGTH && tbPin.validate()) {
                    String decrypted = Api.getDecryptedPassword(tbPin.getValue(), loginInfo[1]);

                    if (decrypted != null) {

                        try {
                            // Saves the PIN for fingerprint use only after it decrypted
                            // successfully and only while no fingerprint password exists. A
                            // failure here does not block login.
                            if(sharedPreferenceFingerprintPass == null) {
                                Api.savePinFingerprintCredentials(tbPin.getValue(), "STB_fingerprint_file");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        MyApp.getInstance().setDemo(false);
                        MyApp.getInstance().setMbankingServiceUrl(MyApp.getInstance().getBaseUrl());
                        login(loginInfo[0], decrypted, false);
                    } else {
                        handleWrongPinEntry();
                    }
                }
            }
        };

        tbPin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces any pending check with a new one 100 ms later. The check reads
                // the field's value when it runs, not when it was posted.
                tbPin.removeCallbacks(loginPinTask);
                tbPin.postDelayed(loginPinTask, 100);
            }
        });

        // Same confirmation as the side panel's forget-PIN entry.
        btnDestroyPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLogoutDialog();
                pinDestroyDialog.show();
            }
        });

        // Each press flips the panel according to isPanelOpen.
        btnSideMenu.setOnClickListener((view) -> {
            toggleSidePanel();
        });
    }

    @Override
    protected boolean insertSideMenuItems() {
        return super.insertSideMenuItems();
    }

    private void initLogoutDialog() {
        // Built once and reused. Later calls return early, so the listeners below are attached
        // only once.
        if (pinDestroyDialog != null)
            return;

        pinDestroyDialog = new Dialog(getActivity(), (R.style.MyDialog));
        pinDestroyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pinDestroyDialog.setContentView(R.layout.layout_common_dialog);
        // Not cancellable, so only the two buttons close it.
        pinDestroyDialog.setCancelable(false);

        TextView lblText = (TextView) pinDestroyDialog.findViewById(R.id.lblText);
        lblText.setText(getString(R.string.alert_confirm_pin_destroy));

        Button btnOk = (Button) pinDestroyDialog.findViewById(R.id.btnOk);
        btnOk.setText(getString(R.string.da));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When destroyPin reports failure, nothing is cleared and a toast is shown. The
                // dialog is dismissed in both cases.
                if (Api.destroyPin()) {
                    Api.destroyMbankingLoginInfo();
                    Api.destroyPin();
                    // Restarts the login activity, passing epaymentHandlerId under the same key
                    // that the wrong-PIN path uses.
                    LoginActivity.startActivity(getActivity(), "param_epayment_handler_id", epaymentHandlerId);
                } else {
                    Api.showToast(getString(R.string.alert_pin_destroyed_error));
                }

                pinDestroyDialog.dismiss();
            }
        });

        Button btnCancel = (Button) pinDestroyDialog.findViewById(R.id.btnCancel);
        btnCancel.setText(getString(R.string.ne));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinDestroyDialog.dismiss();
            }
        });
    }

    @Override
    protected void onPostNavigatedTo() {
        // Focuses the PIN field after each navigation, in addition to the focus
        // enforceTrustedImeOrBlock requests when input is allowed.
        tbPin.requestFocus();
    }

    private void handleWrongPinEntry() {
        // Worked count from 3: the first failure leaves 2 and shows the general message with
        // {COUNT} replaced by 2. The second leaves 1 and uses the _1 string. The third reaches 0,
        // wipes the login info and PIN, and restarts login.
        wrongPinCounter--;
        if (wrongPinCounter <= 0) {
            Api.destroyMbankingLoginInfo();
            Api.destroyPin();
            LoginActivity.startActivity(getActivity(), "param_epayment_handler_id", epaymentHandlerId);
        } else {
            // Clearing the field fires the text watcher, whose check ignores the empty value.
            tbPin.setText("");
            Api.showToast(getString(wrongPinCounter == 1 ? R.string.alert_pogresen_pin_broj_1 : R.string.alert_pogresen_pin_broj).replace("{COUNT}", "" + wrongPinCounter));
        }
    }

    @Override
    protected void onLogin() {
        // Clears the PIN after login so the field no longer holds it; the text watcher's check
        // ignores the empty value.
        tbPin.setText("");
    }

    @Override
    protected void onGetAccountsServiceTaskFinished() {

    }

    @Override
    protected void onServiceTaskError(int serviceCode, List<?> data, Object[] parameters, boolean hasInternet, boolean approved, HttpURLConnection urlConnection) {
        try {
            // A 401 destroys the session, the stored login info and the PIN, then sends the user
            // back to the full login screen. Other codes get the inherited handling. A null
            // connection, or a getResponseCode that throws, lands in the catch, so neither branch
            // runs.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Api.destroyUserSession();
                Api.destroyMbankingLoginInfo();
                Api.destroyPin();
                Api.showToast(getString(R.string.alert_invalid_login));
                LoginActivity.startActivity(getActivity());
                getActivity().finish();
            } else
                super.onServiceTaskError(serviceCode, data, parameters, hasInternet, approved, urlConnection);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Object[] id, int msgCode, String msg, Observable observable, Object data) {
        // Only messages equal to id_2 are handled. For 31000, a finished token activation
        // continues the flow; otherwise the activity is backed out twice.
        if (msg.equals(id_2) && (msgCode == 31000)) {
            if (MyApp.getInstance().isTokenActivationFinished()) {
                handleActivateSoftwareTokenFinished();
            } else {
                try {
                    getActivity().onBackPressed();
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (msg.equals(id_2) && (msgCode == 31200)) {
            // For 31200, a software token is provisioned when one is required and the app is not
            // in demo mode; otherwise user setup runs directly.
            if (SoftwareTokenHelper.shouldProvisionSoftwareToken() && !MyApp.getInstance().isDemo()) {
                ProvisionSoftwareToken();
            } else {
                InitUserAfterGetUserInfo();
            }
        }
    }

    private void enforceTrustedImeOrBlock() {

        boolean trusted = SecureUtil.isTrustedIme(requireContext());
        boolean deviceSecure = SecureUtil.isDeviceSecure(requireContext());

        // Both checks must pass. For example, a trusted keyboard with no lock screen gives false,
        // so the field is disabled and only the lock-screen dialog appears.
        boolean enableInput = trusted && deviceSecure;

        if (tbPin != null) {

            tbPin.setEnabled(enableInput);
            if(tbPin != null){
                tbPin.setEnabled(enableInput);
            }

            if (enableInput) {
                tbPin.requestFocus();
            }

                /* -------- UNTRUSTED KEYBOARD HANDLING -------- */

                if (!trusted) {

                    // If this dialog is already showing, the method ends here, so repeated resumes
                    // do not stack copies of it.
                    if (untrustedKeyboardDialog != null && untrustedKeyboardDialog.isShowing()) return;
                    untrustedKeyboardDialog = new AlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.untrusted_keyboard_title))
                            .setMessage(getString(R.string.untrusted_keyboard_description))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                dialog.dismiss();
                                // OK opens the system input method settings, and onResume checks
                                // again when the user comes back. Cancel finishes the activity.
                                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                                startActivity(intent);
                            })
                            .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                                requireActivity().finish();
                            })
                            .show();
                }

                /* -------- NO LOCK SCREEN HANDLING -------- */

                if (!deviceSecure) {

                    // A new dialog is built only when none is showing. OK just dismisses it, and
                    // input stays disabled until a later check finds a lock screen.
                    if (lockScreenDialog == null || !lockScreenDialog.isShowing()) {
                        lockScreenDialog = new AlertDialog.Builder(requireContext())
                                .setTitle(getString(R.string.no_lock_screen_title))
                                .setMessage(getString(R.string.no_lock_screen_description))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .show();
                    }
                }
        }
    }

    @Override
    protected boolean hasLoginPin() {
        // Always true for this screen.
        return true;
    }

    private void openFingerprintDialog() {
        // Created once and reused. It is cancellable, so back closes it and leaves the PIN field
        // available.
        if (dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getActivity(), (R.style.MyDialog));
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
        }
        dialogFingerprint.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissed together with the view so the dialog does not outlive the window it was
        // created for.
        if (dialogFingerprint != null)
            dialogFingerprint.dismiss();
    }

}
