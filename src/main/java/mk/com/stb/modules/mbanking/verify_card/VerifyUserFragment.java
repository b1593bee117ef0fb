/*
 * Verifies the user inside the card-verification flow before a card is added to a wallet app.
 * Setup shows either a saved-PIN form (when a PIN exists) or a username/password form, and opens a
 * fingerprint dialog when a fingerprint password is stored. The PIN, fingerprint and password
 * paths all end in login, which puts the auth header and username on the app singleton and sends
 * an authenticate request. Responses come back through serviceTastkFinished, which routes them by
 * source id to handleAuthentication. That method then cancels back to the wallet app, shows a
 * login-required alert, generates an OTP for a signed second request, or asks VerifyCardActivity
 * to show the verify-card fragment.
 */
package mk.com.stb.modules.mbanking.verify_card;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.galtador.welrotec.d1.D1Exception;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Objects;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.AuthenticateResponse;
import mk.com.stb.models.FeaturesData;
import mk.com.stb.models.migration.MessageTypeId;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules.mbanking.BaseFragment;
import mk.com.stb.modules.mbanking.login.AuthenticateHelper;
import mk.com.stb.modules.mbanking.login.IStbFingerptingHandler;
import mk.com.stb.modules.mbanking.login.StbFingerprintHandler;
import mk.com.stb.modules.otp.OtpGenerator;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.AuthenticateParser;

public class VerifyUserFragment extends BaseFragment implements IStbFingerptingHandler{

    /**
     * Built in onCreate; stays null if construction throws, and setupLayout's try then falls back
     * to the keyboard.
     */
    private StbFingerprintHandler fingerprintHandler;
    /**
     * Non-null only when the handler returned a stored fingerprint password. It both enables the
     * fingerprint path in setupLayout and stops loginPinTask from saving the PIN again.
     */
    private String sharedPreferenceFingerprintPass = null;
    private String TAG = VerifyUserFragment.class.getSimpleName();
    private RelativeLayout loginUsernameLayout;
    private RelativeLayout loginPinLayout;
    private SharedPreferences sharedPreferences;
    /**
     * Remaining PIN attempts, shared by the typed-PIN and fingerprint paths; at zero the stored
     * login is wiped.
     */
    private int wrongPinCounter = 3;
    private BlueEditText tbUserName, tbPassword;
    private Button btnLogin;
    private BlueEditText tbPin;
    private Button btnBack;
    private OtpGenerator otpGenerator;
    private Dialog dialogFingerprint;
    /**
     * Read from storage only when a PIN exists. Index 0 is the username and index 1 is the value
     * decrypted with the PIN to get the password. It is null after three wrong PINs.
     */
    private String[] loginInfo;
    /**
     * Built in setupEvents and posted from the PIN field's text watcher, so setupEvents must run
     * before any PIN input is handled.
     */
    private Runnable loginPinTask;
    /**
     * Positive action of the login-required alert; it ends the flow by sending a cancelled result
     * to the wallet app.
     */
    private Runnable handleUnauthorized;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_verify_user;
    }

    @Override
    protected boolean hasHeader() {
        return false;
    }

    @Override
    protected boolean hasHomeButton() {
        return false;
    }

    @Override
    protected void setHeader(Toolbar header) {
        super.setHeader(header);
        header.setTitle(getString(R.string.add_card_google_wallet_title));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failure here is only logged, so the fragment still opens with PIN or password entry.
        try {
            fingerprintHandler = new StbFingerprintHandler(this);
            sharedPreferenceFingerprintPass = fingerprintHandler.getFingerprintPassword();
        } catch (Exception e) {
            Log.d(TAG, "fingerprintHandler");
            e.printStackTrace();
        }
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        // Mode 0 is the private mode; the stored last username pre-fills the username field.
        sharedPreferences = getActivity().getSharedPreferences("application_preferences", 0);
        String lastLoggedUser = sharedPreferences.getString("param_username", null);

        loginUsernameLayout = view.findViewById(R.id.layoutLoginInfo);
        loginPinLayout = view.findViewById(R.id.layoutPinInfo);

        tbUserName = view.findViewById(R.id.tbUserName);
        tbUserName.setText(lastLoggedUser == null ? "" : lastLoggedUser);

        tbPassword = view.findViewById(R.id.tbPassword);
        btnLogin = view.findViewById(R.id.btnLogin);
        // Back does not pop the fragment; it reports a cancelled result to the wallet app through
        // the host activity.
        view.findViewById(R.id.btnBack).setOnClickListener(v -> {
            VerifyCardActivity activity = (VerifyCardActivity) requireActivity();
            activity.sendResultToWalletApp(new D1Exception(D1Exception.ErrorCode.ERROR_CANCELLED));
        });

        tbPin = view.findViewById(R.id.tbPin);

        // Only one of the two forms is made visible, so a user with a saved PIN never sees the
        // password form unless handleWrongPinEntry switches to it.
        if(Api.hasPin()) {
            loginPinLayout.setVisibility(View.VISIBLE);
        } else {
            loginUsernameLayout.setVisibility(View.VISIBLE);
        }

        try {
            if(Api.hasPin()){
                // Any failure reading the stored login info finishes the activity, because the PIN
                // path cannot decrypt without it.
                loginInfo = (String[]) Api.getObjectFromStorage("STB_current_username");
            }
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
        }
        try {
            // The fingerprint scan starts only when the device reports fingerprint support and a
            // fingerprint password is stored. Otherwise, or if either call throws, the PIN
            // keyboard is shown instead.
            if(Api.hasFingerprint() && sharedPreferenceFingerprintPass != null){
                openFingerprintDialog();
                fingerprintHandler.loginWithFingerprint();
            }else {
                Log.d(TAG, "hasFin " + Api.hasFingerprint());
                Log.d(TAG, "notNull " + (sharedPreferenceFingerprintPass != null));
                openKeyboard();
            }
        } catch (Exception e) {
            Log.d(TAG, "ex");
            e.printStackTrace();
            openKeyboard();
        }
    }

    // Shows the keyboard for the PIN field once the layout has been drawn
    private void openKeyboard(){
        tbPin.setFocusableInTouchMode(true);
        tbPin.requestFocus();
        tbPin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the soft keyboard is
                // forced open only once and only after the field is laid out.
                tbPin.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputMethodManager != null){
                    inputMethodManager.showSoftInput(tbPin,InputMethodManager.SHOW_FORCED);
                }
            }
        });
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        loginPinTask = new Runnable() {
            @Override
            public void run() {
                // Nothing happens until the PIN reaches its full length and passes validation, so
                // partial input never triggers a decrypt.
                if (tbPin.getValue().length() == ModulesConstants.LOGIN_PIN_LENGTH) {
                    if (tbPin.validate()) {
                        // A null result means the PIN could not decrypt the stored value and
                        // counts as a wrong attempt.
                        String password = Api.getDecryptedPassword(tbPin.getValue(), loginInfo[1]);
                        if(password != null) {
                            try {
                                // The PIN is saved for fingerprint use only the first time, when
                                // no fingerprint password exists yet. A failed save is logged and
                                // does not block login.
                                if (sharedPreferenceFingerprintPass == null) {
                                    Api.savePinFingerprintCredentials(tbPin.getValue(), "STB_fingerprint_file");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MyApp.getInstance().setDemo(false);
                            MyApp.getInstance().setMbankingServiceUrl(MyApp.getInstance().getBaseUrl());
                            login(loginInfo[0], password);
                        } else {
                            handleWrongPinEntry();
                        }
                    }
                }
            }
        };

        handleUnauthorized = new Runnable() {
            @Override
            public void run() {
                VerifyCardActivity activity = (VerifyCardActivity) requireActivity();
                activity.sendResultToWalletApp(new D1Exception(D1Exception.ErrorCode.ERROR_CANCELLED));
            }
        };

        tbPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit cancels the pending check and schedules it 100 ms later, so one check
                // runs after the last keystroke. Clearing the field in handleWrongPinEntry also
                // fires this, but the length check stops it.
                tbPin.removeCallbacks(loginPinTask);
                tbPin.postDelayed(loginPinTask, 100);

            }

        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must validate before the service URL is reset and login starts.
                if (tbUserName.validate() && tbPassword.validate()) {
                    MyApp.getInstance().setMbankingServiceUrl(MyApp.getInstance().getBaseUrl());
                    login(tbUserName.getValue(), tbPassword.getValue());
                }
            }
        });
    }

    /**
     * Example: the counter starts at 3. The first wrong PIN leaves 2 and shows the plural message
     * with {COUNT} as 2. The second leaves 1 and uses the singular string. The third reaches 0,
     * wipes the stored login and PIN, and swaps to the username form.
     */
    private void handleWrongPinEntry() {
        wrongPinCounter--;
        if (wrongPinCounter <= 0) {
            // delete saved username and pass
            Api.destroyMbankingLoginInfo();
            Api.destroyPin();
            loginInfo = null;
            tbPin.setText("");
            // As on the login screen, the user goes on with username and password.
            loginPinLayout.setVisibility(View.GONE);
            loginUsernameLayout.setVisibility(View.VISIBLE);
        } else {
            tbPin.setText("");
            Api.showToast(getString(wrongPinCounter == 1 ? R.string.alert_pogresen_pin_broj_1 : R.string.alert_pogresen_pin_broj).replace("{COUNT}", "" + wrongPinCounter));
        }
    }

    private void login(String username, String password) {
        // The fingerprint dialog is closed before any request, whichever path called login.
        if(dialogFingerprint != null){
            dialogFingerprint.dismiss();
        }
        // The username is lower-cased before it goes into the auth header, the singleton and the
        // per-user storage key below, so differing case maps to the same user.
        username = username.toLowerCase();

        MyApp.getInstance().setMbankingAuthHeader(Api.getMbankingAuthHeader(username, password));
        MyApp.getInstance().setMbankingUsername(username);

        try {
            // Reads the stored login time for this user and passes it to Api.expired. Any
            // exception is logged and authentication still proceeds.
            Object renewStringObj = Api.getObjectFromStorage("STB_user_login_time_" + username);
            if (renewStringObj != null) {
                String renewString = renewStringObj.toString();
                Api.expired(renewString, "dd.MM.yyyy");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        checkAuthentication();
    }

    /**
     * First request of the flow; the id 8065 is what serviceTastkFinished and
     * serviceTastkUnauthorized match to route its response.
     */
    private void checkAuthentication() {
        Log.e("CALLED checkAuthentication","true");
        int langId = Integer.parseInt(getString(R.string.lang_id));
        String paymentXml = AuthenticateHelper.createAuthenticateXml(requireContext());
        connect(
                8065,
                ServiceTaskMethods.authenticate(paymentXml, langId),
                new BlueResponseTypeXMLModel(new AuthenticateParser()),
                true, false, false, true);
    }

    /**
     * Second request, sent only after an OTP is generated. It signs freshly built authenticate XML
     * with that OTP and uses id 8060 so its response skips the first-login check.
     */
    private void authenticate(String otp) {
        Log.e("CALLED authenticate","true");

        int langId = Integer.parseInt(getString(R.string.lang_id));
        String paymentXml = AuthenticateHelper.createAuthenticateXml(requireContext());
        connect(
                8060,
                ServiceTaskMethods.authenticateWithSignature(paymentXml, AuthenticateHelper.getPaymentSignature(paymentXml, otp), langId),
                new BlueResponseTypeXMLModel(new AuthenticateParser()),
                true, false, false, true);
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();

    }

    @Override
    public void serviceTastkFinished(int sourceFunctionId, List<?> result, Object[] tag, boolean retry, boolean retryByServiceTaskManager, HttpURLConnection urlConnection) {
        super.serviceTastkFinished(sourceFunctionId, result, tag, retry, retryByServiceTaskManager, urlConnection);
        // The session is renewed after every finished response, before routing by id.
        Api.renewUserSession();
        if (sourceFunctionId == 8065) {
            // The parser's first result is taken as the response; a first-login user gets the
            // login-required alert instead of the normal handling.
            AuthenticateResponse authenticateData = (AuthenticateResponse) result.get(0);

            if (authenticateData.isFirstLogin()) {
                showLoginRequiredAlertDialog();
            } else {
                handleAuthentication(authenticateData);
            }

            // The response is stored on the singleton after either branch, including the
            // first-login one.
            MyApp.getInstance().setAuthenticateResponse(authenticateData);
        } else if (sourceFunctionId == 8060) {
            handleAuthentication((AuthenticateResponse) result.get(0));
        }
    }

    @Override
    public void serviceTastkFailed(int sourceFunctionId, List<?> result, Object[] tag, boolean retry, boolean retryByServiceTaskManager, HttpURLConnection urlConnection) {
        super.serviceTastkFailed(sourceFunctionId, result, tag, retry, retryByServiceTaskManager, urlConnection);
    }

    @Override
    public void serviceTastkUnauthorized(int sourceFunctionId, List<?> result, Object[] tag, boolean retry, boolean retryByServiceTaskManager, HttpURLConnection urlConnection) {
        super.serviceTastkUnauthorized(sourceFunctionId, result, tag, retry, retryByServiceTaskManager, urlConnection);

        // Only the first request clears stored login info on an unauthorized reply; for 8060 only
        // the base handling runs.
        if (sourceFunctionId == 8065) {
            Api.showToast(getString(R.string.alert_invalid_login));
            Api.destroyMbankingLoginInfo();
        }
    }

    private void handleAuthentication(AuthenticateResponse authenticateResponse) {
        // A null response is ignored and leaves the screen as it is.
        if (authenticateResponse == null)
            return;


        String messageTypeId = authenticateResponse.getMessageTypeId();
        String message = authenticateResponse.getMessage();

        // A warning is shown and handling continues; an error is shown, closes the fingerprint
        // dialog, hides the keyboard and stops here.
        if (Objects.equals(messageTypeId, MessageTypeId.ERROR_MESSAGE.id) || Objects.equals(messageTypeId, MessageTypeId.WARNING.id)) {
            Api.showToast(message);
            if (Objects.equals(messageTypeId, MessageTypeId.ERROR_MESSAGE.id)) {
                if (dialogFingerprint != null) {
                    dialogFingerprint.dismiss();
                }
                Api.hideKeyboard(getActivity());

                return;
            }
        }

        FeaturesData featuresData = authenticateResponse.getFeaturesData();

        // A missing features object is treated as enabled; only an explicit disabled flag shows a
        // non-cancellable dialog whose single button sends a cancelled result.
        if (featuresData != null && !featuresData.isGooglePayEnabled()) {
            AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.google_pay_service_unavailable), (dialog, which) -> {
                        try {
                            VerifyCardActivity activity = (VerifyCardActivity) requireActivity();
                            activity.sendResultToWalletApp(new D1Exception(D1Exception.ErrorCode.ERROR_CANCELLED));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .create();

            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return;
        }

        // Boolean.TRUE.equals treats a null flag as not authenticated, which falls into the token
        // and OTP checks below.
        if (Boolean.TRUE.equals(authenticateResponse.getAuthenticated())) {
            Log.d("LoginFragment", "authenticateResponse.getAuthenticated() true");
            MyApp.getInstance().setAuthenticateResponse(authenticateResponse);
            navigateToVerifyCardFragment();
        } else {
            // Customer code and display name are stored only when the response carries non-empty
            // values.
            if (!isNullOrEmpty(authenticateResponse.getCustomerCode())) {
                MyApp.getInstance().setCustomerCode(authenticateResponse.getCustomerCode());
            }

            if (!isNullOrEmpty(authenticateResponse.getUsername())) {
                MyApp.getInstance().setUserFullName(authenticateResponse.getUsername());
            }

            // When migration is available, the user is always sent to the login-required alert,
            // before any token checks.
            if (MyApp.getInstance().isIdCloudMigrationAvailable()) {
                showLoginRequiredAlertDialog();
            } else {
                // A non-empty provisioning info string means no usable software token yet, so the
                // user must log in through the full app.
                if (authenticateResponse.getSoftwareTokenProvisionInfo() != null && !authenticateResponse.getSoftwareTokenProvisionInfo().isEmpty()) {
                    MyApp.getInstance().setAuthenticateResponse(authenticateResponse);
                    showLoginRequiredAlertDialog();
                } else {
                    MyApp.getInstance().setAuthenticateResponse(authenticateResponse);

                    // Without a stored software token id an OTP cannot be generated, so the alert
                    // is shown instead.
                    if (isNullOrEmpty(SoftwareTokenHelper.getSoftwareTokenIdFile())) {
                        showLoginRequiredAlertDialog();
                        return;
                    }

                    String lastScaLogin = authenticateResponse.getLastScaLogin();
                    // A missing last strong login, or one equal to the fixed default timestamp,
                    // clears the missing-token flag and always requires an OTP.
                    if (isNullOrEmpty(lastScaLogin) || Objects.equals(lastScaLogin, "0001-01-01T00:00:00")) {
                        MyApp.getInstance().setIsMissingToken(false);
                        generateOtp();
                    } else {
                        // Otherwise an OTP is needed only when shouldAuthenticate finds the last
                        // strong login outside the allowed period in days; if not, the user goes
                        // straight on.
                        if (AuthenticateHelper.shouldAuthenticate(lastScaLogin, authenticateResponse.getScaPeriodInDays())) {
                            generateOtp();
                        } else {
                            navigateToVerifyCardFragment();
                        }
                    }
                }
            }
        }
    }

    private void generateOtp() {
        // On success the token drives the signed second request; on failure it is only logged, so
        // the user stays on this screen with no message.
        otpGenerator = new OtpGenerator(new OtpGenerator.OtpCallback() {
            @Override
            public void onSuccess(String token) {
                Log.d("OtpToken success", "true");
                authenticate(token);
            }

            @Override
            public void onFailure(String message) {
                Log.d("OtpToken fail", message);
            }
        });

        otpGenerator.generateOtp(requireActivity(), null);
    }

    private void openFingerprintDialog(){
        // The dialog is built once and reused on later calls; it can be cancelled by the user.
        if (dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getActivity(),R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
        }
        dialogFingerprint.show();
    }

    private void navigateToVerifyCardFragment() {
        VerifyCardActivity verifyCardActivity = (VerifyCardActivity) requireActivity();
        verifyCardActivity.showVerifyCardFragment();
    }

    /**
     * Only the positive button has an action, which cancels back to the wallet app; the negative
     * button passes no action to Api.showAlert.
     */
    private void showLoginRequiredAlertDialog() {

        String title = getString(R.string.verify_user_error_title);
        String desc = getString(R.string.verify_user_error_description);
        String positiveBtn = getString(R.string.continue_ok);
        String negativeBtn = getString(R.string.cancel);

        Api.showAlert(requireContext(), title, desc, positiveBtn, handleUnauthorized,negativeBtn);
    }

    private boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

    }

    @Override
    public void onAuthenticationFailed() {
        // getString throws when the fragment is no longer attached, so the toast is guarded.
        try{
            Api.showToast(getString(R.string.alert_fingerprint_error));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult, String pin) {
        // With no stored login info there is nothing to decrypt, so a fingerprint success is
        // ignored.
        if (loginInfo == null) {
            return;
        }
        // The handler supplies the saved PIN, which goes through the same decrypt and
        // wrong-attempt counting as the typed-PIN path.
        String password = Api.getDecryptedPassword(pin, loginInfo[1]);
        if(password != null) {
            MyApp.getInstance().setDemo(false);
            MyApp.getInstance().setMbankingServiceUrl(MyApp.getInstance().getBaseUrl());
            login(loginInfo[0], password);

        } else {
            handleWrongPinEntry();
        }
    }

}
