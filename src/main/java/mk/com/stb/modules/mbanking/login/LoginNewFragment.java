/*
 * Runs the mobile-banking login screen: it takes the credentials, authenticates them through
 * numbered service tasks, and on success moves to PIN creation, software-token provisioning or
 * activation, OTP confirmation, or the next screen. Each call to connect carries a task id (8065
 * plain authenticate, 8060 OTP-signed authenticate, 8051 user initialization, 41000 token
 * activation), and serviceTastkFinished routes each reply by that id. Most progress is kept in
 * flags on the MyApp singleton, such as activation in progress, missing token, migration in
 * progress and the stored authenticate response. Those flags let the flow resume when other
 * screens send events back through onUpdate. Token provisioning callbacks come either to this
 * fragment, through its ISoftwareToken methods, or to anonymous callbacks built for a single
 * provisioning.
 */
package mk.com.stb.modules.mbanking.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.IdpCore;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Observable;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.AuthenticateResponse;
import mk.com.stb.models.InitializationData;
import mk.com.stb.models.UserInfoData;
import mk.com.stb.models.migration.MessageTypeId;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.log.LogActivity;
import mk.com.stb.modules.mbanking.BaseFragment;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.pin.CreatePinActivity;
import mk.com.stb.modules.mbanking.settings.ChangePasswordActivity;
import mk.com.stb.modules.mbanking.social_pay.activate.SocialPayLoginActivity;
import mk.com.stb.modules.mbanking.util.SecureUtil;
import mk.com.stb.modules.mbanking.verify_card.VerifyCardActivity;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectAliasResult;
import mk.com.stb.modules.otp.GenerateAndVerifyOtpActivity;
import mk.com.stb.modules.otp.OtpGenerator;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.ActivateSoftwareTokenActivity;
import mk.com.stb.modules.softwareToken.GenerateSoftwareTokenActivity;
import mk.com.stb.modules.softwareToken.ISoftwareToken;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.AuthenticateParser;
import mk.com.stb.parsers.InitializationParser;

/**
 * The fragment is its own ISoftwareToken, so default provisioning reports TokenCreated, Error,
 * LogError and OobRegisterError straight to its methods at the end of the class.
 */
public class LoginNewFragment
        extends BaseFragment
        implements
        ModulesConstants,
        ServiceTaskConstants,
        Constants,
        ISoftwareToken {

    protected Button btnDemo;
    protected Button btnNewUserResetPassword;

    private Button btnLogin;
    private Button btnRegister;
    private BlueEditText tbUserName;
    private BlueEditText tbPassword;
    private CheckedTextView cbSaveUsername;
    private CheckedTextView cbCreatePin;
    private SharedPreferences sharedPreferences;
    /**
     * The username exactly as typed, not lower-cased; it is what gets written back to preferences
     * when "save username" is ticked.
     */
    private String usernameTemp;
    /**
     * True only when the hosting intent carried an e-payment handler id; openNextPage then
     * notifies observers and finishes instead of opening the banking screen.
     */
    private boolean fromEpaymentHandler;
    /**
     * Kept so CreatePinActivity can be started with the password after the field itself has been
     * cleared by onLogin.
     */
    private String passwordTemp;
    Dialog dialogFingerprint;
    protected String epaymentHandlerId;
    CancellationSignal cancellationSignalFingerprint;
    protected IBlueOperationResult taskParse;
    private int handledAccountsCounter = 0;
    ISoftwareToken iSoftwareToken;
    /**
     * Created lazily by getOtpGenerator, so every OTP request shares one generator and one success
     * callback.
     */
    private OtpGenerator otpGenerator;

    private Dialog otpExpirationInfoDialog;
    private CountDownTimer otpExpirationTimer;
    private AlertDialog untrustedKeyboardDialog;
    private AlertDialog lockScreenDialog;


    @Override
    protected int getViewLayout() {
        return R.layout.fragment_login;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle pSavedInstanceState) {
        // Login info is cleared on each fresh screen, except when arriving from the software-token
        // or social-pay flows, which still rely on the current session.
        if (!MyApp.getInstance().getIsFromSoftwareToken() && !MyApp.getInstance().getIsFromSocialPay()) {
            Api.destroyMbankingLoginInfo();
        }

        return super.onCreateView(inflater, container, pSavedInstanceState);
    }

    @Override
    protected void setupLayout(View pView) {
        super.setupLayout(pView);

        Intent intent = getActivity().getIntent();
        // The e-payment extras are read before the views are built so fromEpaymentHandler is set
        // before any login can reach openNextPage.
        handleEpaymentParams(intent);

        btnDemo = (Button) pView.findViewById(R.id.btnDemo);

        btnNewUserResetPassword = pView.findViewById(R.id.newUserResetPassword);

        // ISoftwareToken
        iSoftwareToken = this;

        onSetupLayout(pView, intent);
    }

    @Override
    public void onResume() {
        // The check runs again on every resume, so returning from the keyboard settings opened by
        // the dialog below can re-enable the inputs.
        super.onResume();
        // Block login if the keyboard is not trusted or lock screen is not set
        enforceTrustedImeOrBlock();
    }

    /**
     * Inputs and the login button are enabled only when both checks pass; for example a trusted
     * keyboard without a lock screen still leaves them disabled and shows the lock-screen dialog.
     */
    private void enforceTrustedImeOrBlock() {
        boolean trusted = SecureUtil.isTrustedIme(requireContext());
        boolean hasLock = SecureUtil.isDeviceSecure(requireContext());
        boolean inputEnabled = trusted && hasLock;

        // The fields are null until onSetupLayout has run, so an earlier call changes nothing.
        if (tbUserName != null && tbPassword != null) {
            tbUserName.setEnabled(inputEnabled);
            tbPassword.setEnabled(inputEnabled);
            if (btnLogin != null) btnLogin.setEnabled(inputEnabled);
            // Focus username when proceeding
            if (inputEnabled) {
                tbUserName.requestFocus();
            }
            // Show dialog if keyboard not trusted
            if (!trusted) {
                if (untrustedKeyboardDialog != null && untrustedKeyboardDialog.isShowing()) {
                    // This return also skips the lock-screen check, so at most the keyboard dialog
                    // is on screen while it is still open.
                    return;
                }
                untrustedKeyboardDialog = new AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.untrusted_keyboard_title))
                        .setMessage(getString(R.string.untrusted_keyboard_description))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), (d, w) -> {
                            // Go to IME settings; after leaving, keyboard may become trusted
                            Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
                            startActivity(intent);
                        })
                        .setNegativeButton(getString(R.string.cancel), (d, w) -> {
                            d.dismiss();
                            // Blocking exit if not trusted
                            requireActivity().finish();
                        })
                        .show();
            }
            // Show dialog if lock screen is not set
            if (!hasLock) {
                // A dialog already showing is not stacked again; the OK button only dismisses it,
                // and the inputs stay disabled until a later resume finds a lock screen.
                if (lockScreenDialog == null || !lockScreenDialog.isShowing()) {
                    lockScreenDialog = new AlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.no_lock_screen_title))
                            .setMessage(getString(R.string.no_lock_screen_description))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), (d, w) -> {
                                d.dismiss();
                            })
                            .show();
                }
            }
        }
    }

    /**
     * An absent extra resets both fields, so a reused fragment does not keep an old handler id.
     */
    protected void handleEpaymentParams(Intent intent) {
        String tempId = intent.getStringExtra("param_epayment_handler_id");
        if (tempId != null) {
            fromEpaymentHandler = true;
            epaymentHandlerId = tempId;
        } else {
            fromEpaymentHandler = false;
            epaymentHandlerId = null;
        }
    }

    protected void onSetupLayout(View pView, Intent intent) {
        if (MyApp.getInstance().getIsFromSocialPay()) {
            Api.sendGoogleAnalyticsScreen("Topsi Pay - Najava");
        } else {
            Api.sendGoogleAnalyticsScreen("Mbanking najava");
        }

        sharedPreferences = getActivity().getSharedPreferences("application_preferences", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("param_username", null);

        cbSaveUsername = (CheckedTextView) pView.findViewById(R.id.cbSaveUsername);
        // The box starts unticked only when the stored username is the empty string, which is what
        // onGetAccountsServiceTaskFinished writes when saving was declined; null (nothing stored
        // yet) or a real name both tick it.
        cbSaveUsername.setChecked(username == null || !username.equals(""));

        cbCreatePin = pView.findViewById(R.id.cbCreatePin);
        // The create-PIN choice is read from storage here and written back on each tap below.
        cbCreatePin.setChecked(setCreatePinCb());

        tbUserName = (BlueEditText) pView.findViewById(R.id.tbUserName);
        tbUserName.setText(username != null ? username : "");

        SecureUtil.disableClipboard(tbUserName);
        tbPassword = (BlueEditText)pView.findViewById(R.id.tbPassword);
        SecureUtil.disableClipboard(tbPassword);

        btnLogin = (Button) pView.findViewById(R.id.btnLogin);
        btnRegister = (Button)pView.findViewById(R.id.btnRegister);

        // When the intro instruction flag is false, login and demo stay disabled until the intro
        // screen has been started 50 ms later; a failure there is only logged and leaves both
        // buttons disabled.
        if (!((Boolean) MyApp.getInstance().getInstructions().get("inst_mbanking_intro"))) {
            btnLogin.setEnabled(false);
            btnDemo.setEnabled(false);
            Handler handle = new Handler();
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(getActivity(), IntroActivity.class);
                        intent.putExtra("disclaimerUrl", getString(R.string.disclamer_mbanking));
                        startActivity(intent);
                        btnLogin.setEnabled(true);
                        btnDemo.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 50);

        }

        // Run here as well as in onResume so the inputs are locked as soon as they exist.
        enforceTrustedImeOrBlock();
    }


    @Override
    protected void setupEvents() {
        super.setupEvents();

        taskParse = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                // The parser expects a Gson instance in params[0] and JSON array text in
                // params[1]; for example ["a","b"] becomes a two-element list.
                String[] temp = ((Gson) params[0]).fromJson(params[1].toString(), String[].class);
                return Arrays.asList(temp);
            }
        };

        btnDemo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApp.getInstance().setDemo(true);
                // Demo mode points the service at the demo endpoint before logging in with fixed
                // demo credentials.
                MyApp.getInstance().setMbankingServiceUrl(ServiceTaskConstants.host("https://demo.bank.example") + "/service.asmx");
                login("demo", "demo", true);
            }
        });

        btnNewUserResetPassword.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                CommonWebActivity.startActivity(
                        getActivity(),
                        getString(R.string.new_user_reset_password),
                        true,
                        "https://portal.bank.example/resetlozinka"
                );
            }
        });

        onSetupEvents();
    }

    protected void onSetupEvents() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login proceeds only when both fields pass their own validation; the live service
                // URL replaces any demo URL set earlier.
                if (tbUserName.validate() && tbPassword.validate()) {
                    MyApp.getInstance().setDemo(false);
                    MyApp.getInstance().setMbankingServiceUrl(MyApp.getInstance().getBaseUrl());
                    login(tbUserName.getValue(), tbPassword.getValue(), true);
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonWebActivity.startActivity(
                        getActivity(), getString(R.string.register), true, "https://portal.bank.example/registracija" );
            }
        });

        cbSaveUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbSaveUsername.setChecked(!cbSaveUsername.isChecked());
            }
        });

        cbCreatePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbCreatePin.setChecked(!cbCreatePin.isChecked());
                // The new state is persisted immediately so setCreatePinCb restores it on the next
                // visit.
                Api.saveObjectToStorage(cbCreatePin.isChecked(), "STB_create_pin_checked_file");
            }
        });
    }

    /**
     * Returns the stored create-PIN choice; a missing value fails the cast to boolean (unboxing
     * null throws) and, like any other read error, falls back to true.
     */
    private boolean setCreatePinCb() {
        boolean isChecked;
        try {
            Object storageResult = Api.getObjectFromStorage("STB_create_pin_checked_file");
            isChecked = (boolean) storageResult;
        } catch (Exception ignored) {
            isChecked = true;
        }

        return isChecked;
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        onPostNavigatedTo();
    }

    protected void onPostNavigatedTo() {
        // Focus goes to the username when it is empty, otherwise to the password, so a remembered
        // user types only the password.
        if (tbUserName.getText().toString().equals(""))
            tbUserName.requestFocus();
        else
            tbPassword.requestFocus();
    }

    @Override
    public void setHeader(Toolbar pToolbar) {
        super.setHeader(pToolbar);
        pToolbar.setTitle(getString(R.string.najavi_se));
    }

    protected void login(String username, String password, boolean showFingerprint) {
        // Any open fingerprint dialog is closed first, so the login is not started twice.
        if (dialogFingerprint != null) {
            dialogFingerprint.dismiss();
        }

        usernameTemp = username;
        String lowerCaseUsername = usernameTemp.toLowerCase();
        // The auth header and stored username use the lower-cased name, while usernameTemp keeps
        // the typed case for saving.
        MyApp.getInstance().setMbankingAuthHeader(Api.getMbankingAuthHeader(lowerCaseUsername, password));
        MyApp.getInstance().setMbankingUsername(lowerCaseUsername);

        passwordTemp = password;


        // With showFingerprint false, a missing token or an activation still running stops here
        // after the credentials are stored but before any request is sent.
        if (!showFingerprint && (MyApp.getInstance().isMissingToken() || MyApp.getInstance().isActivationInProgress())) {
            return;
        }

        // Clears the password field before the network call; the password survives only in
        // passwordTemp.
        onLogin();

        try {
            Object user_time = Api.getObjectFromStorage("STB_user_login_time_" + lowerCaseUsername);
            if (user_time != null) {
                // The last login date is stored under a key per lower-cased username in dd.MM.yyyy
                // form; read or parse errors are only logged.
                Api.expired(user_time.toString(), "dd.MM.yyyy");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A pending migration PIN skips authentication and goes straight to provisioning and
        // activating the token.
        if (MyApp.getInstance().hasMigrationPin()) {
            provisionAndActivate();
        } else {
            checkAuthentication();
        }
    }

    private void checkAuthentication() {
        Log.e("CALLED checkAuthentication", "true");
        int langId = Integer.parseInt(getString(R.string.lang_id));
        String authReq = AuthenticateHelper.createAuthenticateXml(requireContext());

        // The reply arrives in serviceTastkFinished under task id 8065, and failures or 401
        // replies in the handlers that show the invalid-login toast.
        connect(8065, ServiceTaskMethods.authenticate(authReq, langId),
                new BlueResponseTypeXMLModel(new AuthenticateParser()), true, false, false, true);
    }

    private void authenticate(String otpCode) {
        Log.e("CALLED authenticate", "true");
        int langId = Integer.parseInt(getString(R.string.lang_id));

        String authenticateXML = AuthenticateHelper.createAuthenticateXml(requireContext());
        // The same authenticate XML is signed with the OTP, and the signed request uses task id
        // 8060, whose reply goes straight to handleAuthentication.
        String signature = AuthenticateHelper.getPaymentSignature(authenticateXML, otpCode);

        connect(8060,
                ServiceTaskMethods.authenticateWithSignature(authenticateXML, signature, langId),
                new BlueResponseTypeXMLModel(new AuthenticateParser()), true, false, false, true);
    }

    protected void onLogin() {
        tbPassword.setText("");
    }

    /**
     * Without a login PIN the user must create one first; otherwise ID-cloud migration takes
     * priority, and only when no token activation is started does openNextPage run.
     */
    public void goToNextPage() {
        if(hasLoginPin()) {

            if (MyApp.getInstance().isIdCloudMigrationAvailable()) {
                // A stored token id means the token exists and only needs OTP verification;
                // without one the OTP web view is shown.
                if (SoftwareTokenHelper.getSoftwareTokenIdFile() != null) {
                    showGenerateAndVerifyPinActivity();
                    MyApp.getInstance().setIsMissingToken(false);
                } else {
                    getOtpGenerator().showOtpWebView(requireContext());
                }
                return;
            }

            if (shouldActivateSoftwareToken()) {
                openNextPage();
            }
        } else {
            navigateToCreatePinActivity();
        }
    }

    protected boolean hasLoginPin() {
        boolean hasPin;
        // hasPin is false only when all three hold: not demo, no stored PIN, and the create-PIN
        // box ticked; unticking the box treats the user as having a PIN.
        if (!MyApp.getInstance().isDemo() && !Api.hasPin() && cbCreatePin.isChecked()) {
            hasPin = false;
        } else {
            hasPin = true;
        }

        Log.e("HAS PIN", "" + hasPin);
        return hasPin;
    }


    private void navigateToChangePasswordActivity() {
        Log.d("ChangePasswordActivity", "Navigate");
        ChangePasswordActivity.startActivity(getActivity(), id_2);
    }

    private void navigateToActivateSoftwareTokenActivity() {
        Log.d("ActivateSoftwareTokenActivity", "Navigate");
        // The flag is reset so the first event 31000 that comes back only marks activation
        // finished (see onUpdate).
        MyApp.getInstance().setTokenActivationFinished(false);
        ActivateSoftwareTokenActivity.startActivity(getActivity(), id_2);
    }
    private void navigateToCreatePinActivity() {
        Log.d("CreatePinActivity", "Navigate");
        CreatePinActivity.startActivity(getActivity(), id_2,
                MyApp.getInstance().getMbankingUsername(), passwordTemp);
    }

    private void navigateToLogActivity() {
        Log.d("LogActivity", "Navigate");
        LogActivity.startActivity(getActivity(), id_2);
    }



    /**
     * Returns true when no activation is needed, so callers proceed; when activation is needed it
     * starts it and returns false.
     */
    protected boolean shouldActivateSoftwareToken() {

        boolean shouldActivate = Api.shouldActivateSoftwareToken();
        if (shouldActivate) {
            Object migrationCode = Api.getObjectFromStorage("STB_sms_code");
            String tokenId = SoftwareTokenHelper.getSoftwareTokenNewIdFile();
            // With a migration PIN, a stored SMS code and a new token id, activation is sent
            // directly with the stored code; otherwise the activation screen is opened.
            if (MyApp.getInstance().hasMigrationPin() && migrationCode != null && !migrationCode.toString().isEmpty() && tokenId != null && !tokenId.isEmpty()) {
                // Both branches set this flag, which makes login return early while it is set,
                // until onDestroyView clears it.
                MyApp.getInstance().setActivationInProgress(true);
                activateSoftwareToken(tokenId.toString(), migrationCode.toString());
            } else {
                MyApp.getInstance().setActivationInProgress(true);
                navigateToActivateSoftwareTokenActivity();
            }
        }

        Log.d("shouldActivateSoftwareToken", String.valueOf(!shouldActivate));
        return !shouldActivate;
    }

    protected void openNextPage() {
        Log.e("OPEN NEXT PAGE", "da");
        if (fromEpaymentHandler) {
            Log.e("FROM EPAYMENT", "da");
            // Without user info the user is first initialized; the 8051 reply calls goToNextPage,
            // which comes back here with user info present.
            if (MyApp.getInstance().getUserInfo() == null) {
                initializeUser();
            } else {
                MyApp.getInstance().setLoggedIn(true);
                // Event 10000 carries the handler id to observers, and this activity then closes
                // instead of opening the banking screen.
                MyApp.getInstance().getObserverable().triggerObservers(10000, epaymentHandlerId);
                getActivity().finish();
            }

        } else {
            if (MyApp.getInstance().getIsFromSoftwareToken()) {
                startActivity(new Intent(getActivity(), GenerateSoftwareTokenActivity.class));
                getActivity().finish();
            }
            else if(MyApp.getInstance().getIsFromSocialPay()) {
                startActivity(new Intent(getActivity(), SocialPayLoginActivity.class));
                getActivity().finish();
            }else if (MyApp.getInstance().getIsFromGoogleWallet()) {
                Intent intent = new Intent(getActivity(), VerifyCardActivity.class);
                intent.putExtras(getActivity().getIntent());
                // The intent forwards the original extras and clears the task, so the login
                // activity is not kept underneath even without finish.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
            } else {
                navigateToMBankingActivity();
            }
        }

        // Token registration runs after every branch, including the e-payment branch still waiting
        // on initialization.
        checkFcmTokenVersion();
    }

    private void navigateToMBankingActivity() {
        startActivity(new Intent(getActivity(), MbankingActivity.class));
        requireActivity().finish();
    }

    private void checkFcmTokenVersion(){
        Log.d("FCM Token", "checkFcmTokenVersion");
        SoftwareTokenHelper.registerTokenToThales(requireContext());
    }

    /**
     * Outside a migration, provisioning reports back to this fragment's own ISoftwareToken
     * methods; during a migration the migration PIN decides between full provision-and-activate
     * and force provisioning with the stored registration code.
     */
    public void ProvisionSoftwareToken() {
        try {

            if (MyApp.getInstance().isMigrationInProgress()) {
                if(MyApp.getInstance().hasMigrationPin()){
                    provisionAndActivate();
                } else {
                    Object registrationCode = Api.getObjectFromStorage("STB_registration_code");
                    // A missing registration code is passed on as "", the same as in
                    // provisionAndActivate.
                    SoftwareTokenHelper.forceProvisionSoftwareToken(this, SoftwareTokenHelper.getSoftwareTokenNewIdFile(), registrationCode != null ? registrationCode.toString() : "");
                }

            } else {
                SoftwareTokenHelper.ProvisionSoftwareToken(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a parsed authenticate reply; an error message stops the flow after a toast, while a
     * warning is shown and processing continues.
     */
    private void handleAuthentication(AuthenticateResponse authenticateResponse) {
        Log.d("LoginNewFragment", "1");
        if(authenticateResponse == null){
            return;
        }

        if (Objects.equals(authenticateResponse.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) ||
                Objects.equals(authenticateResponse.getMessageTypeId(), MessageTypeId.WARNING.id)) {
            Api.showToast(authenticateResponse.getMessage());

            if (Objects.equals(authenticateResponse.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id)) {
                Api.hideKeyboard(getActivity());
                return;
            }
        }

        // Migration, ID-cloud and feature flags are copied to MyApp before any branch below reads
        // them.
        setAuthenticateFlags(authenticateResponse);

        // Check if software token is initialized
        String softwareTokenId = SoftwareTokenHelper.getSoftwareTokenIdFile();
        boolean isTokenInitialized = softwareTokenId != null && !softwareTokenId.isEmpty();

        // An already authenticated user skips every token and OTP step and goes straight to
        // initialization.
        if (authenticateResponse.getAuthenticated()) {
            Log.d("LoginNewFragment", "authenticateResponse.getAuthenticated() true");

            MyApp.getInstance().setAuthenticateResponse(authenticateResponse);
            initializeUser();
            return;
        }

        // Check if token provisioning data exists
        boolean shouldProvisionSoftwareToken = authenticateResponse.getSoftwareTokenProvisionInfo() != null
                && !authenticateResponse.getSoftwareTokenProvisionInfo().isEmpty();

        String lastScaLogin = authenticateResponse.getLastScaLogin();

        if (authenticateResponse.getCustomerCode() != null) {
            if (!authenticateResponse.getCustomerCode().isEmpty()) {
                MyApp.getInstance().setCustomerCode(authenticateResponse.getCustomerCode());
            }
        }

        if (authenticateResponse.getUsername() != null) {
            if (!authenticateResponse.getUsername().isEmpty()) {
                MyApp.getInstance().setUserFullName(authenticateResponse.getUsername());
            }
        }

        // When ID-cloud migration is available it overrides provisioning and SCA checks below.
        if (MyApp.getInstance().isIdCloudMigrationAvailable()) {
            if (isTokenInitialized) {
                showGenerateAndVerifyPinActivity();
            } else {
                getOtpGenerator().showOtpWebView(requireContext());
            }
            return;
        }

        // Provision info in the reply makes the new token id the stored one and starts a forced
        // provisioning with the reply's registration code.
        if (shouldProvisionSoftwareToken) {
            String newTokenId = authenticateResponse.getTokenIdData();
            String registrationCode = authenticateResponse.getRegistrationCode();
            SoftwareTokenHelper.setSoftwareTokenNewIdFile(newTokenId);
            MyApp.getInstance().setAuthenticateResponse(authenticateResponse);
            provisionTokenForAuthentication(newTokenId, registrationCode);
            return;
        }

        MyApp.getInstance().setAuthenticateResponse(authenticateResponse);
        if (!isTokenInitialized) {
            getOtpGenerator().showOtpWebView(requireContext());
            return;
        }

        // A missing last SCA login, or the fixed minimal date, is treated as never confirmed and
        // always asks for an OTP.
        if (lastScaLogin == null || lastScaLogin.isEmpty() || Objects.equals(lastScaLogin, "0001-01-01T00:00:00")) {
            MyApp.getInstance().setIsMissingToken(false);
            generateOtp();
            return;
        }

        // Otherwise AuthenticateHelper decides from the last SCA login and the SCA period in days
        // whether another OTP is due.
        if (AuthenticateHelper.shouldAuthenticate(lastScaLogin, authenticateResponse.getScaPeriodInDays())) {
            generateOtp();
        } else {
            initializeUser();
        }
    }

    private void generateOtp() {
        // A successful OTP goes to authenticate through the callback set in getOtpGenerator; a
        // failure is only logged.
        getOtpGenerator().generateOtp(requireActivity(), null);
    }

    private OtpGenerator getOtpGenerator() {
        if (otpGenerator == null) {
            otpGenerator = new OtpGenerator(new OtpGenerator.OtpCallback() {
                @Override
                public void onSuccess(String otpCode) {
                    Log.d("OtpToken success", "true");
                    authenticate(otpCode);
                }

                @Override
                public void onFailure(String errorMessage) {
                    Log.d("OtpToken fail", errorMessage);
                }
            });
        }
        return otpGenerator;
    }

    /**
     * Errors while copying the flags are logged and leave the remaining flags unset.
     */
    private void setAuthenticateFlags(AuthenticateResponse authenticateResponse) {
        try {
            MyApp.getInstance().setShouldMigrateToIdCloud(authenticateResponse.shouldMigrateToIdCloud());
            Log.d("LoginNewFragment", "setShouldMigrateToIdCloud " + authenticateResponse.shouldMigrateToIdCloud());

            MyApp.getInstance().setIdCloudAvailable(authenticateResponse.isIdCloudAvailable());
            Log.d("LoginNewFragment", "setIdCloudAvailable " + authenticateResponse.isIdCloudAvailable());

            MyApp.getInstance().setFeaturesData(authenticateResponse.getFeaturesData());
            Log.d("LoginNewFragment", "setFeaturesData " + authenticateResponse.getFeaturesData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * forceInit resets an already configured IdpCore before fetching it; without forceInit the
     * existing configuration is kept.
     */
    private IdpCore getIdpCore(boolean forceInit) {
        if (forceInit || !IdpCore.isConfigured()) {
            if (forceInit && IdpCore.isConfigured()) {
                Log.d("LoginNewFragment", "forceInit IdpCore");
                IdpCore.reset();
            }
        }

        return SoftwareTokenHelper.getIdpCoreInstance(requireContext());
    }

    private void openFingerprintDialog() {
        // The dialog is built once and reused on each later call.
        if (dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getActivity(), R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
        }
        dialogFingerprint.show();
    }

    /**
     * Forced provisioning for a reply that carried provisioning data; on success the user goes to
     * the activation screen, with the activation-in-progress flag already set.
     */
    private void provisionTokenForAuthentication(String newTokenId, String activationCode) {
        MyApp.getInstance().setActivationInProgress(true);

        ISoftwareToken API = new ISoftwareToken() {
            @Override
            public void TokenCreated() {
                Log.d("ActivateSoftwareToken", "ForAuthentication");
                navigateToActivateSoftwareTokenActivity();
            }

            @Override
            public void Error(Exception e) {
                Log.d("LoginNewFragment", "forceProvisionSoftwareToken ERROR");
                e.printStackTrace();
            }

            @Override
            public void LogError() {
                Log.d("LogError", "1");
                navigateToLogActivity();
            }

            @Override
            public void OobRegisterError(String errorCode) {
                SoftwareTokenHelper.showTokenFailedError(requireContext(), null, null);
            }
        };
        SoftwareTokenHelper.forceProvisionSoftwareToken(API, newTokenId, activationCode);
    }

    @Override
    public void serviceTastkFinished(int pTaskId, List<?> pResultObject, Object[] pParams, boolean pIsFromCache, boolean pIsForeground, HttpURLConnection pHttpURLConnection) {
        super.serviceTastkFinished(pTaskId, pResultObject, pParams, pIsFromCache, pIsForeground, pHttpURLConnection);

        // Task 8065: first login forces a password change, a missing PIN leads to PIN creation,
        // and only otherwise is the reply handled.
        if (pTaskId == 8065) {
            // The parser is expected to return exactly one item; an empty list would throw here.
            AuthenticateResponse authenticateResponse = (AuthenticateResponse) pResultObject.get(0);
            if (authenticateResponse.isFirstLogin()) {
                MyApp.getInstance().setFirstTimeUserLogedIn(authenticateResponse.isFirstLogin());
                navigateToChangePasswordActivity();
            } else if (hasLoginPin()) {

                setAuthenticateFlags(authenticateResponse);
                handleAuthentication(authenticateResponse);
            } else {
                navigateToCreatePinActivity();
            }

            // The reply is stored after whichever branch ran, so later events such as 31200 can
            // reuse it.
            MyApp.getInstance().setAuthenticateResponse(authenticateResponse);
            checkFcmTokenVersion();

        } else if (pTaskId == 8060) {
            AuthenticateResponse authenticateResponse = (AuthenticateResponse) pResultObject.get(0);
            handleAuthentication(authenticateResponse);

        } else if (pTaskId == 8051) {
            InitializationData initData = (InitializationData) pResultObject.get(0);
            UserInfoData userInfo = initData.getUserInfo();
            MyApp.getInstance().setUserInfo(userInfo);
            // The below-28 flag is true when the ID number is not above 28 years, or when it is in
            // the admin list whatever the age.
            MyApp.getInstance().setBelow28Years(!Api.isAbove28Years(userInfo.getIdNo()) || MyApp.getInstance().getAdminUserInfos().contains(userInfo.getIdNo()));
            MyApp.getInstance().setFirstTimeUserLogedIn(userInfo.isFirstLogin());

            VisaDirectAliasResult visaDirectAliasResult = initData.getVisaDirectResult();
            MyApp.getInstance().setVisaDirectAliasResult(visaDirectAliasResult);

            if (userInfo.getTokenIdData() != null) {
                SoftwareTokenHelper.setSoftwareTokenNewIdFile(userInfo.getTokenIdData().toString());
            }

            String userInfoStringList = userInfo.getMessage();
            if (userInfoStringList != null && !userInfoStringList.equals("")) {
                MyApp.getInstance().addUserInfoStringList(userInfoStringList);
            }
            MyApp.getInstance().setLoggedIn(true);
            // "save username": the typed username is stored, or "" when the box is unticked.
            onGetAccountsServiceTaskFinished();
            OneSignal.sendTag("clientId", MyApp.getInstance().getUserInfo().getCustomerCode());

            // Provisioning is skipped when not needed, in demo mode, or when ID-cloud migration
            // handles the token; goToNextPage then continues the flow.
            if (!SoftwareTokenHelper.shouldProvisionSoftwareToken() || MyApp.getInstance().isDemo() || MyApp.getInstance().isIdCloudMigrationAvailable()) {
                goToNextPage();
            } else {
                ProvisionSoftwareToken();
            }
        }

        if (pTaskId == 41000) {
            String response = pResultObject.get(0).toString();
            // The string reply is searched for the true activation result; anything else shows the
            // activation error toast.
            if (response.contains("<ActivateSoftwareTokenResult>true")) {
                Object migrationCode = Api.getObjectFromStorage("STB_sms_code");
                if (migrationCode != null && !migrationCode.toString().equals("")) {
                    // The token PIN is changed from the stored SMS code to the migration PIN,
                    // which is then cleared so hasMigrationPin no longer sends logins to
                    // provisioning.
                    SoftwareTokenHelper.changeSoftwareTokenPin(PinAuthService.create(AuthenticationModule.create()).createAuthInput(migrationCode.toString()), MyApp.getInstance().getMigrationPin());
                    MyApp.getInstance().setMigrationPin(null);
                    handleActivateSoftwareTokenFinished();

                } else {
                    Api.showToast(getString(R.string.software_token_activate_error));
                }
            } else {
                Api.showToast(getString(R.string.software_token_activate_error));
            }
        }
    }

    private void setLoggedIn() {
        String todaysDate = Api.getTodaysDateStringInCommonFormat();
        // Writes today's date under the same per-user key that login reads before checking expiry.
        Api.saveObjectToStorage(todaysDate, "STB_user_login_time_" + MyApp.getInstance().getMbankingUsername());
        if(MyApp.getInstance().getAuthenticateResponse() != null) {
            if (MyApp.getInstance().getAuthenticateResponse().getSessionTimeoutInMinutes() != null) {
                // A session is started only when the stored reply gives a timeout in minutes.
                Api.initUserSession(MyApp.getInstance().getAuthenticateResponse().getSessionTimeoutInMinutes());
            }
        }
        Api.showToast(getString(R.string.alert_fingerprint_success));
        MyApp.getInstance().setLoggedIn(true);
    }

    private void activateSoftwareToken(String newTokenId, String activationCode) {
        try {
            // A fixed name is used if reading the device model throws.
            String deviceName = "Android Samsung S6";
            try {
                deviceName = Build.MODEL;
            } catch (Exception e) {
            }
            String newDeviceId = SoftwareTokenHelper.getSoftwareToken();
            // The reply comes back as a plain string under task id 41000, handled in
            // serviceTastkFinished.
            connect(41000,
                    ServiceTaskMethods.activateSoftwareToken(newTokenId, activationCode, deviceName, newDeviceId != null ? newDeviceId.toString() : null),
                    new BlueResponseTypeStringModel(), true, false, false, true);
        } catch (Exception e) {
            Api.showToast(getString(R.string.software_token_activate_error));
        }
    }

    public void InitUserAfterGetUserInfo() {
        onGetAccountsServiceTaskFinished();
    }

    protected void onGetAccountsServiceTaskFinished() {
        // Demo logins never touch the saved username.
        if (!MyApp.getInstance().getMbankingUsername().equals("demo")) {
            String usernameTemp;
            if (this.cbSaveUsername.isChecked()) {
                usernameTemp = this.usernameTemp;
            } else {
                // Saving an empty string is what later unticks the save box in onSetupLayout.
                usernameTemp = "";
            }

            tbUserName.setText(usernameTemp);
            SharedPreferences.Editor editor = this.sharedPreferences.edit();
            editor.putString("param_username", usernameTemp);
            // commit writes synchronously, so the name is stored before the next screen opens.
            editor.commit();
        }
    }

    private void initializeUser() {
        connect(8051,
                ServiceTaskMethods.initialization(Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id))),
                new BlueResponseTypeXMLModel(new InitializationParser()), true, false, false, true);
    }

    private void showGenerateAndVerifyPinActivity() {
        // Marks migration in progress, which ProvisionSoftwareToken reads to choose its path.
        MyApp.getInstance().setIsMigrationInProgress(true);
        GenerateAndVerifyOtpActivity.startActivity(getActivity(), id_2);
    }

    @Override
    public void serviceTastkFailed(int pTaskId, List<?> pResultObject, Object[] pParams, boolean pIsFromCache, boolean pIsForeground, HttpURLConnection pHttpURLConnection) {
        super.serviceTastkFailed(pTaskId, pResultObject, pParams, pIsFromCache, pIsForeground, pHttpURLConnection);

        // Failure handling is delegated to a protected hook so subclasses can replace it.
        onServiceTaskError(pTaskId, pResultObject, pParams, pIsFromCache, pIsForeground, pHttpURLConnection);

        if (pTaskId == 61100) {
            Log.d("VisaDirect Alias", "failed");

        }
    }

    protected void onServiceTaskError(int pTaskId, List<?> pResultObject, Object[] pParams, boolean pIsFromCache, boolean pIsForeground, HttpURLConnection pHttpURLConnection) {
        // Only the authenticate task clears the login info; other failed tasks are left to the
        // base class.
        if (pTaskId == 8065) {
            Api.showToast(getString(R.string.alert_invalid_login));
            Api.destroyMbankingLoginInfo();
        }
    }

    @Override
    public void serviceTastkUnauthorized(int pTaskId, List<?> pResultObject, Object[] pParams, boolean pIsFromCache, boolean pIsForeground, HttpURLConnection pHttpURLConnection) {
        super.serviceTastkUnauthorized(pTaskId, pResultObject, pParams, pIsFromCache, pIsForeground, pHttpURLConnection);

        if (pTaskId == 8065) {
            Api.showToast(getString(R.string.alert_invalid_login));
            Api.destroyMbankingLoginInfo();
        }
    }

    @Override
    public void onUpdate(Object[] params, int event, String sender, Observable pObservable, Object object) {
        // Events 12500, 31000 and 31200 are acted on only when sent for this screen (id_2). Event 31301
        // is accepted from any sender.
        if (sender.equals(id_2) && event == 12500) {
            // Event 12500 repeats goToNextPage's migration and activation steps, but first resumes
            // a stored authenticate reply when authentication is used and no user info has arrived
            // yet.
            if (MyApp.getInstance().isIdCloudMigrationAvailable()) {
                if (SoftwareTokenHelper.getSoftwareTokenIdFile() != null) {
                    showGenerateAndVerifyPinActivity();
                    MyApp.getInstance().setIsMissingToken(false);
                } else {
                    getOtpGenerator().showOtpWebView(requireContext());
                }
                return;
            }

            if (MyApp.getInstance().shouldUseAuthentication() && MyApp.getInstance().getUserInfo() == null && MyApp.getInstance().getAuthenticateResponse() != null) {
                handleAuthentication(MyApp.getInstance().getAuthenticateResponse());
                return;
            }

            if (shouldActivateSoftwareToken()) {
                openNextPage();
            }
            return;
        }
        if (sender.equals(id_2) && event == 31000) {

            // Two 31000 events are needed after navigateToActivateSoftwareTokenActivity: the first
            // finds the flag false and only sets it, the second continues.
            if (MyApp.getInstance().isTokenActivationFinished()) {
                handleActivateSoftwareTokenFinished();
            } else {
                Log.d("LognF","CalledHere");
            }

            MyApp.getInstance().setTokenActivationFinished(true);
            return;
        }
        if (sender.equals(id_2) && event == 31200) {

            // For a first-time user event 31200 does nothing; otherwise a ticked create-PIN box
            // leads to PIN creation, and a stored reply is handled before falling back to
            // initialization or provisioning.
            if (!MyApp.getInstance().isFirstTimeUserLogedIn()) {
                if(cbCreatePin.isChecked()) {
                    navigateToCreatePinActivity();
                } else {
                    if (MyApp.getInstance().getAuthenticateResponse() != null) {
                        handleAuthentication(MyApp.getInstance().getAuthenticateResponse());
                        return;
                    }

                    if (!SoftwareTokenHelper.shouldProvisionSoftwareToken() || MyApp.getInstance().isDemo()) {
                        InitUserAfterGetUserInfo();
                    } else {
                        ProvisionSoftwareToken();
                    }
                }
                return;
            }
            return;
        }

        if (event == 31301) {
             // A pending migration PIN provisions and activates; otherwise the user is
             // initialized.
             if(MyApp.getInstance().hasMigrationPin()){
                 provisionAndActivate();
            } else {
                 initializeUser();
             }
        }
    }


    /**
     * Continues after token activation; an OTP is required unless a real last SCA date shows the
     * SCA period has not yet run out.
     */
    void handleActivateSoftwareTokenFinished() {
        AuthenticateResponse authenticateResponse = MyApp.getInstance().getAuthenticateResponse();
        boolean shouldAuthenticate = true;

        if (authenticateResponse != null) {
            String lastScaLogin = authenticateResponse.getLastScaLogin();
            if (lastScaLogin != null && !lastScaLogin.isEmpty() && !Objects.equals(lastScaLogin, "0001-01-01T00:00:00")) {
                shouldAuthenticate = AuthenticateHelper.shouldAuthenticate(lastScaLogin, authenticateResponse.getScaPeriodInDays());
            }
        }

        Log.d("LoginNewFragment", "MyApp.getInstance().shouldUseAuthentication() " + MyApp.getInstance().shouldUseAuthentication());
        Log.d("LoginNewFragment", "shouldAuthenticate " + shouldAuthenticate);

        if (MyApp.getInstance().shouldUseAuthentication() && shouldAuthenticate) {
            // The dialog counts down the current OTP's remaining seconds before a new OTP is
            // generated.
            showTokenExpirationDialog(getOtpGenerator().getExpirationTime());
        } else {
            Log.d("LoginNewFragment", "GetAccounts called, no auth required ");
            // Without user info, initialization runs first; its reply leads back to goToNextPage.
            if (MyApp.getInstance().getUserInfo() == null) {
                initializeUser();
            } else {
                goToNextPage();
            }
        }
    }

    private void showTokenExpirationDialog(int expirationTime) {
        Log.d("Time remaining", "" + expirationTime);
        // A negative remaining time skips the dialog and generates a new OTP at once.
        if (expirationTime < 0) {
            generateOtp();
            return;
        }

        otpExpirationInfoDialog = new Dialog(getActivity(), R.style.MyDialog);
        otpExpirationInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpExpirationInfoDialog.setContentView(R.layout.layout_otp_expiration_dialog);
        otpExpirationInfoDialog.setCancelable(false);

        ProgressBar layoutTokenTime = otpExpirationInfoDialog.findViewById(R.id.tokenTime);
        layoutTokenTime.setProgress(expirationTime);
        BlueTextView lblTokenTime = otpExpirationInfoDialog.findViewById(R.id.lblTokenTime);

        // The counter sits in a one-element array because the anonymous timer cannot reassign a
        // captured local; for 30 seconds the timer runs 30000 ms and each tick subtracts one from
        // label and progress.
        final int[] tmpTime = {expirationTime};
        lblTokenTime.setText(getString(R.string.seconds_left, expirationTime));
        otpExpirationTimer = new CountDownTimer(1000L * tmpTime[0], 1000) {
            @Override
            public void onTick(long milisUntilFinish) {
                tmpTime[0] = tmpTime[0] - 1;
                Log.d("Tick", "" + tmpTime[0]);
                lblTokenTime.setText(getString(R.string.seconds_left, tmpTime[0]));
                layoutTokenTime.setProgress(tmpTime[0]);
            }

            @Override
            public void onFinish() {
                // When time runs out the dialog closes and a fresh OTP is requested.
                lblTokenTime.setText("");
                otpExpirationInfoDialog.dismiss();
                generateOtp();
            }
        }.start();
        otpExpirationInfoDialog.show();
    }

    /**
     * Force-provisions the new token id with the stored registration code, or "" when none is
     * stored, and on success activates it with an OTP made from the stored SMS code.
     */
    private void provisionAndActivate() {
        String newTokenId = SoftwareTokenHelper.getSoftwareTokenNewIdFile();
        Object savedRegistrationCode = Api.getObjectFromStorage("STB_registration_code");
        String registrationCode;
        if(savedRegistrationCode == null || savedRegistrationCode.toString() == null || savedRegistrationCode.toString().isEmpty()) {
            registrationCode = "";
        } else {
            registrationCode = savedRegistrationCode.toString();
        }

        ISoftwareToken API = new ISoftwareToken() {
            @Override
            public void TokenCreated() {
                Log.d("LoginNewFragment", "forceProvisionSoftwareToken SUCCESS");

                Object resultSmsCode = Api.getObjectFromStorage("STB_sms_code");

                String smsCode;
                if (resultSmsCode == null || resultSmsCode.toString() == null || resultSmsCode.toString().isEmpty()) {
                    smsCode = "";
                } else {
                    smsCode = resultSmsCode.toString();
                }

                // Activation needs both a token id and an SMS code; if either is missing, or no
                // OTP can be made, it is only logged and the flow stops.
                if (newTokenId == null || smsCode.isEmpty()) {
                    Log.d("LoginNewFragment", "newTokenId is null");
                } else {
                    String otp = OtpHelper.generateOtpCode(requireContext(), newTokenId, smsCode);

                    if (otp != null) {
                        Log.d("LoginNewFragment", "otp no null, activateSoftwareToken");
                        // Unlike shouldActivateSoftwareToken, which sends the stored code itself,
                        // this path sends the OTP generated from it.
                        activateSoftwareToken(newTokenId, otp);
                    } else {
                        Log.d("LoginNewFragment", "otp is null");
                    }
                }
            }

            @Override
            public void Error(Exception e) {
                Log.d("LoginNewFragment", "forceProvisionSoftwareToken ERROR");
                e.printStackTrace();
            }
            @Override
            public void LogError() {
                Log.d("LogError", "2");
                navigateToLogActivity();
            }

            @Override
            public void OobRegisterError(String errorCode) {
                SoftwareTokenHelper.showTokenFailedError(requireContext(), null, null);
            }
        };

        SoftwareTokenHelper.forceProvisionSoftwareToken(API, newTokenId, registrationCode);
    }


    @Override
    public void TokenCreated() {
        // The callback is moved to the UI thread because it updates the username field; if the
        // first call throws, it is logged and called once more.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    InitUserAfterGetUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    InitUserAfterGetUserInfo();
                }
            }
        });
    }

    /**
     * A failed token provisioning started with this fragment as callback goes on as a login that
     * needs no provisioning.
     */
    @Override
    public void Error(Exception e) {
        e.printStackTrace();
        // goToNextPage can start activities and show views, so it runs on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goToNextPage();
            }
        });
    }

    @Override
    public void LogError() {
        Log.d("LogError", "1");
        navigateToLogActivity();
    }

    @Override
    public void OobRegisterError(String errorCode) {
        SoftwareTokenHelper.showTokenFailedError(requireContext(), null, null);
    }

    @Override
    public void onDestroyView() {
        // Clearing the flag keeps a later login from being stopped by the activation check in
        // login.
        MyApp.getInstance().setActivationInProgress(false);
        // The timer is cancelled so onFinish cannot dismiss a dialog or request an OTP after the
        // view is gone.
        if (otpExpirationTimer != null) {
            otpExpirationTimer.cancel();
        }
        if (otpExpirationInfoDialog != null) {
            otpExpirationInfoDialog.dismiss();
        }
        super.onDestroyView();
    }
}
