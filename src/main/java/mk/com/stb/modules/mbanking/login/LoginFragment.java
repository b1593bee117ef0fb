/*
 * Drives mobile-banking sign-in from typed credentials to the main screen. login stores an auth
 * header, then either sends a server authenticate check (task 8065) or loads accounts (8000) and
 * user info (8050). Replies arrive in serviceTastkFinished keyed by task id, and each handler
 * chains the next request. handleAuthentication chooses between fetching accounts, provisioning a
 * software token, or asking for a PIN or fingerprint whose OTP goes back through task 8060.
 * Accounts without type data get one info request each (42000 plus index), counted down in
 * handledAccountsCounter until setDefaultAccount picks a default and goToNextPage routes onward.
 * Progress flags live on the MyApp singleton and are shared with screens started with id_2, whose
 * results come back through onUpdate.
 */
package mk.com.stb.modules.mbanking.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.listeners.IBlueOperationResult;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.ActivationException;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathDevice;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;
import com.welrotec.idp.mobile.ui.UiModule;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputBuilder;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputService;
import com.welrotec.idp.mobile.ui.secureinput.SecureKeypadListener;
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
import mk.com.stb.models.UserInfoData;
import mk.com.stb.models.account.Account;
import mk.com.stb.models.migration.MessageTypeId;
import mk.com.stb.modules.ModulesConstants;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.log.LogActivity;
import mk.com.stb.modules.mbanking.BaseFragment;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.pin.CreatePinActivity;
import mk.com.stb.modules.mbanking.settings.ChangePasswordActivity;
import mk.com.stb.modules.mbanking.social_pay.activate.SocialPayLoginActivity;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.mbanking.verify_card.VerifyCardActivity;
import mk.com.stb.modules.mbanking.visadirect.VisaDirectAliasResult;
import mk.com.stb.modules.otp.GenerateAndVerifyOtpActivity;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.ActivateSoftwareTokenActivity;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.GenerateSoftwareTokenActivity;
import mk.com.stb.modules.softwareToken.ISoftwareToken;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.AccountInfoParser;
import mk.com.stb.parsers.AccountsParser;
import mk.com.stb.parsers.AuthenticateParser;
import mk.com.stb.parsers.UserInfoDataParser;
import mk.com.stb.parsers.VisaDirectAliasParser;

/**
 * Implements ISoftwareToken so the token provisioning helpers report back to this fragment, and
 * SecureKeypadListener so the secure PIN pad delivers its entered PIN to onFinish.
 */
public class LoginFragment extends BaseFragment implements ModulesConstants, ServiceTaskConstants, Constants, ISoftwareToken, SecureKeypadListener {

    private BlueEditText tbUserName;
    private BlueEditText tbPassword;

    protected Button btnDemo;
    protected Button btnNewUserResetPassword;

    private Button btnRegister;
    private Button btnLogin;

    private CheckedTextView cbSaveUsername;
    private CheckedTextView cbCreatePin;

    /**
     * Opened in onSetupLayout from the application_preferences file; holds the remembered username
     * under param_username, which onGetAccountsServiceTaskFinished rewrites after each non-demo
     * login.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Parses a JSON array of strings: params[0] must be a Gson instance and params[1] the JSON
     * text, and the strings come back as a fixed-size list backed by the parsed array.
     */
    protected IBlueOperationResult taskParse;

    /**
     * Username exactly as typed, so the remembered-username field keeps its original case while
     * the server and MyApp only see the lower-cased copy.
     */
    private String usernameTemp;
    /**
     * Password from the last login call, forwarded to CreatePinActivity when the user still has to
     * create a PIN.
     */
    private String passwordTemp;

    /**
     * True only when the launching intent carried an e-payment handler id; openNextPage then
     * notifies observers with that id and closes the activity instead of opening the main screen.
     */
    private boolean fromEpaymentHandler;
    protected String epaymentHandlerId;

    ISoftwareToken iSoftwareToken;

    private IdpCore core;
    private UiModule uiModule;
    private AuthenticationModule authenticationModule;
    private PinAuthService pinAuthService;
    private OtpModule otpModule;
    private OathService oathService;
    private SecureInputService secureInputService;
    /**
     * fingerprintData, tokenName, token and settings are filled by InitToken. token is read by OTP
     * generation in onFinish, by the fingerprint success callback and by getExpirationTime, and is
     * left unset if InitToken fails before reaching it.
     */
    private byte[] fingerprintData;
    private String tokenName;
    private SoftOathToken token;
    private SoftOathSettings settings;
    private BioFingerprintAuthService bioFPAuthSvc;
    /**
     * A new signal is created each time a fingerprint prompt starts; it is cancelled when the
     * fingerprint dialog is cancelled or a scan fails.
     */
    CancellationSignal cancellationSignalFingerprint;

    private FragmentManager mFragmentManager;
    private DialogFragment mDialogFragment;
    private SecureInputBuilder pinPadBuilder;
    private Dialog otpExpirationInfoDialog;
    private CountDownTimer otpExpirationTimer;
    /**
     * Number of account-info requests still outstanding. It is set to the account count in
     * initUserAccounts, lowered for each account that already has a type, and lowered again as
     * each 42000-range task post-executes; setDefaultAccount goes on only at zero.
     */
    private int handledAccountsCounter = 0;
    /**
     * Created once by openFingerpringDialog and then reused; a later login call, a scan failure, a
     * scan error or an error-type authenticate reply dismisses it.
     */
    Dialog dialogFingerprint;






    /**
     * Clears any stored login session before the view is built, except when the screen was opened
     * from the software-token or social-pay flows, which keep the existing session.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (!MyApp.getInstance().getIsFromSoftwareToken() && !MyApp.getInstance().getIsFromSocialPay()) {
            Api.destroyMbankingLoginInfo();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);

        // The intent extras are read before the controls are looked up, so fromEpaymentHandler is
        // already set when the onSetupLayout hook runs.
        Intent intent = getActivity().getIntent();
        handleEpaymentParams(intent);

        btnDemo = (Button) view.findViewById(R.id.btnDemo);
        btnNewUserResetPassword = (Button) view.findViewById(R.id.newUserResetPassword);

        iSoftwareToken = this;

        onSetupLayout(view, intent);
    }

    protected void handleEpaymentParams(Intent intent) {
        epaymentHandlerId = intent.getStringExtra("param_epayment_handler_id");
        fromEpaymentHandler = epaymentHandlerId != null;
    }

    protected void onSetupLayout(View view, Intent intent) {
        // Reports a different analytics screen name for the social-pay entry point than for the
        // normal banking login.
        if (MyApp.getInstance().getIsFromSocialPay()) {
            Api.sendGoogleAnalyticsScreen("Topsi Pay - Najava");
        } else {
            Api.sendGoogleAnalyticsScreen("Mbanking najava");
        }

        sharedPreferences = getActivity().getSharedPreferences("application_preferences", 0);

        String user_name = sharedPreferences.getString("param_username", null);

        cbSaveUsername = (CheckedTextView) view.findViewById(R.id.cbSaveUsername);
        // Checked when no username was ever stored or a non-empty one is stored; it is unchecked
        // only when an empty string was saved, which onGetAccountsServiceTaskFinished does after a
        // login with the box cleared.
        cbSaveUsername.setChecked(user_name == null || !user_name.equals(""));

        cbCreatePin = (CheckedTextView) view.findViewById(R.id.cbCreatePin);
        // Restores the create-PIN choice from storage; setCreatePinCb falls back to true when
        // nothing can be read.
        cbCreatePin.setChecked(setCreatePinCb());

        tbUserName = (BlueEditText) view.findViewById(R.id.tbUserName);
        tbUserName.setText(user_name == null ? "" : user_name);

        tbPassword = (BlueEditText) view.findViewById(R.id.tbPassword);

        btnLogin = (Button) view.findViewById(R.id.btnLogin);

        btnRegister = (Button) view.findViewById(R.id.btnRegister);

        // While the intro instruction flag is false, login and demo stay disabled until
        // IntroActivity has been launched 50 ms later on the main thread, after which both buttons
        // are enabled again.
        if (!(boolean) MyApp.getInstance().getInstructions().get("inst_mbanking_intro")) {
            btnLogin.setEnabled(false);
            btnDemo.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(LoginFragment.this.getActivity(), IntroActivity.class);
                        intent.putExtra("disclaimerUrl", getString(R.string.disclamer_mbanking));
                        startActivity(intent);
                        btnLogin.setEnabled(true);
                        btnDemo.setEnabled(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 50);
        }

    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        taskParse = new IBlueOperationResult() {
            @Override
            public Object run(Object... params) {
                Gson gson = (Gson) params[0];
                String[] accounts = gson.fromJson(params[1].toString(), String[].class);
                return Arrays.asList(accounts);
            }
        };

        btnDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Demo login points the service URL at the demo endpoint and signs in with fixed
                // credentials. The demo flag also makes hasLoginPin true and lets a failed
                // user-info request (8050) continue account setup.
                MyApp.getInstance().setDemo(true);
                MyApp.getInstance().setMbankingServiceUrl(ServiceTaskConstants.host("https://demo.example") + "/demo.asmx");
                login("demo", "demo", true);
            }
        });

        btnNewUserResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.startActivity(getActivity(), getString(R.string.new_user_reset_password), true, "https://epin.example/resetlozinka");

            }
        });

        onSetupEvents();
    }

    protected void onSetupEvents() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must pass validation. A normal login clears demo mode and points the
                // service URL back at the base URL, undoing any earlier demo session.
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
                CommonWebActivity.startActivity(getActivity(), getString(R.string.register), true, "https://epin.example/registracija");

            }
        });

        cbSaveUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not toggle itself on click, so the state is flipped here;
                // the save-username choice is only persisted later, once accounts have loaded.
                cbSaveUsername.setChecked(!cbSaveUsername.isChecked());
            }
        });

        cbCreatePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbCreatePin.setChecked(!cbCreatePin.isChecked());

                // Unlike save-username, the create-PIN choice is persisted immediately on every
                // toggle.
                Api.saveObjectToStorage(cbCreatePin.isChecked(), "STB_create_pin_checked_file");

            }
        });
    }


    /**
     * Any failure to read the stored flag gives true, including nothing stored, since unboxing
     * null to boolean throws. The create-PIN box therefore starts checked on first use.
     */
    private boolean setCreatePinCb() {
        try {
            boolean res = (boolean) Api.getObjectFromStorage("STB_create_pin_checked_file");
            return res;
        } catch(Exception ex) {
            return true;
        }
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
        onPostNavigatedTo();
    }

    protected void onPostNavigatedTo() {
        // Focuses the username when it is empty, otherwise the password, so a remembered user only
        // has to type the password.
        if (tbUserName.getText().toString().equals("")) {
            tbUserName.requestFocus();
        } else {
            tbPassword.requestFocus();
        }
    }

    @Override
    public void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(getString(R.string.najavi_se));
    }


    /**
     * Dismisses any open fingerprint dialog, then records the credentials; the auth header and
     * stored username use the lower-cased name. The steps below run when redirectToMainMenu is
     * true, which both callers here pass, or when no token is missing and no activation is under
     * way.
     */
    protected void login(String username, String password, boolean redirectToMainMenu) {
        if (dialogFingerprint != null) {
            dialogFingerprint.dismiss();
        }


        usernameTemp = username;
        String mbankingUsername = username.toLowerCase();

        MyApp.getInstance().setMbankingAuthHeader(Api.getMbankingAuthHeader(mbankingUsername, password));
        MyApp.getInstance().setMbankingUsername(mbankingUsername);

        passwordTemp = password;

        if (redirectToMainMenu || (!MyApp.getInstance().isMissingToken() && !MyApp.getInstance().isActivationInProgress())) {


            // Clears the password field before any request is sent; the value itself is kept in
            // passwordTemp.
            onLogin();

            try {
                // Reads the last-login date that the accounts handler (task 8000) saves under a
                // per-user key; any failure here is only printed.
                Object loginTime = Api.getObjectFromStorage("STB_user_login_time_" + mbankingUsername);
                if (loginTime != null) {
                    Api.expired(loginTime.toString(), "dd.MM.yyyy");

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // With authentication enabled, a pending migration PIN goes straight to token
            // provisioning and activation; otherwise the server authenticate check (8065) runs.
            // Without authentication, accounts are fetched unless they are already cached, in
            // which case only user info is loaded.
            if (MyApp.getInstance().shouldUseAuthentication()) {
                if (MyApp.getInstance().hasMigrationPin()) {
                    provisionAndActivate();
                    return;
                }
                checkAuthentication();
            } else {
                List<Account> accounts = MyApp.getInstance().getAccounts();

                if (accounts == null || accounts.size() == 0) {
                    GetAccounts();
                } else {
                    getUserInfo();
                }
            }
        }
    }


    /**
     * Sends the authenticate request built from the device context, with the language id taken
     * from resources. The parsed reply is handled under task 8065 in serviceTastkFinished; failed
     * and unauthorized 8065 replies clear the login.
     */
    private void checkAuthentication() {
        Log.e("CALLED checkAuthentication", "true");
        int lang = Integer.parseInt(getString(R.string.lang_id));
        connect(
                8065,
                ServiceTaskMethods.authenticate(AuthenticateHelper.createAuthenticateXml(requireContext()), lang),
                new BlueResponseTypeXMLModel(new AuthenticateParser()),
                true,
                false,
                false,
                true
        );
    }

    /**
     * Repeats the authenticate request, this time with the OTP from the PIN pad or fingerprint
     * turned into a signature over the same request XML. The reply (task 8060) goes straight to
     * handleAuthentication.
     */
    private void authenticate(String otp) {
        Log.e("CALLED authenticate", "true");
        int lang = Integer.parseInt(getString(R.string.lang_id));
        String auth = AuthenticateHelper.createAuthenticateXml(requireContext());
        String otpHeader = AuthenticateHelper.getPaymentSignature(auth, otp);

        connect(
                8060,
                ServiceTaskMethods.authenticateWithSignature(auth, otpHeader, lang),
                new BlueResponseTypeXMLModel(new AuthenticateParser()),
                true,
                false,
                false,
                true
        );
    }


    /**
     * Requests the account list with the string response model (task 8000); the 8000 handler
     * parses the raw text itself with AccountsParser.
     */
    private void GetAccounts() {
        Log.e("CALLED GET ACCOUNTS", "true");
        connect(
                8000,
                ServiceTaskMethods.getAccounts("1"),
                new BlueResponseTypeStringModel(),
                true,
                false,
                false,
                true);
    }

    /**
     * Loads the alias state for task 61100. The success handler stores it and opens
     * MbankingActivity, while a failure only logs and leaves the user on this screen.
     */
    private void checkVisaDirectState() {
        Log.e("CALLED checkVisaDirectState", "true");
        connect(
                61100,
                ServiceTaskMethods.getVisaDirectAlias(Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id))),
                new BlueResponseTypeXMLModel(new VisaDirectAliasParser()),
                true,
                false,
                false,
                true
            );
    }

    /**
     * Hook run at the start of every accepted login; subclasses can extend it.
     */
    protected void onLogin() {
        tbPassword.setText("");
    }




    //////////////////////////////////////////////////// USER ACCOUNTS ////////////////////////////////////////////////////

    private void initUserAccounts() {
        // Starts one account-info request for each account whose type Api.setAccountType cannot
        // resolve yet, using task id 42000 plus the account index and passing the Account in
        // params. Example: with three accounts where only the second is resolved, the counter goes
        // 3 then 2 and requests 42000 and 42002 go out. setDefaultAccount returns early until both
        // post-execute callbacks bring the counter to 0. Any exception logs the user out.
        try {
            List<Account> accounts = MyApp.getInstance().getAccounts();

            if (accounts == null) {
                Api.logout(getActivity());
            }

            try {
                handledAccountsCounter = accounts.size();
            } catch (Exception ex) {
                Api.logout(getActivity());
            }

            handledAccountsCounter = accounts.size();

            for (int i = 0; i < accounts.size(); i++) {

                Account account = accounts.get(i);

                if (!Api.setAccountType(account)) {
                    Log.e("CALL ACCOUNT INFO", account.getAccountNumber());
                    // The progress dialog cannot be dismissed while account info loads;
                    // setDefaultAccount makes it cancellable again.
                    progressDialog.setCancelable(false);

                    int lang = Integer.parseInt(getString(R.string.lang_id));

                    connect(
                            42000 + i,
                            ServiceTaskMethods.getAccountInfoLocalized(account.getAccountNumber(), "0", lang),
                            new BlueResponseTypeXMLModel(new AccountInfoParser(account)),
                            new Object[]{
                                    account
                            },
                            true,
                            false,
                            false,
                            true,
                            getString(R.string.accounts_init));
                } else {
                    Log.e("ACCOUNT INFO EXISTS", account.getAccountNumber());
                    handledAccountsCounter--;
                }
            }

            setDefaultAccount();
        } catch (Exception ex) {
            ex.printStackTrace();
            Api.logoutAfterError();
        }
    }

    private void setDefaultAccount() {

        // Called once after the request loop and again after each account-info reply; it does
        // nothing until every request has completed.
        if (handledAccountsCounter > 0) {
            return;
        }

        String defaultAccountKey = "STB_default_account_" + MyApp.getInstance().getMbankingUsername();

        // A stored account number wins. Otherwise the first account of category 1001 or 6001
        // becomes the default and its number is saved. If none match, the first account is used,
        // its default number is set to -1 and null is stored under the key.
        Object res = Api.getObjectFromStorage(defaultAccountKey);

        if (res == null) {
            for (Account a : MyApp.getInstance().getAccounts()) {
                if (a.getAccountCategory() != null && (a.categoryEquals("1001") || a.categoryEquals("6001"))) {
                    MyApp.getInstance().setDefaultAccount(a);
                    Api.saveObjectToStorage(a.getAccountNumber(), defaultAccountKey);
                    break;
                }
            }

            if (MyApp.getInstance().getDefaultAccount() == null) {
                Log.e("NO DEFAULT ACCOUNT", "TRUE");
                MyApp.getInstance().setDefaultAccount(MyApp.getInstance().getAccounts().get(0));
                MyApp.getInstance().getDefaultAccount().setAccountNumberDefault("-1");
                Api.saveObjectToStorage(null, defaultAccountKey);
            }
        } else {
            MyApp.getInstance().setDefaultAccount(Api.getAccount(res.toString()));
        }

        progressDialog.setCancelable(true);

        // Reached only once all account info is in; routing continues in goToNextPage.
        goToNextPage();
    }

    //////////////////////////////////////////////////// END USER ACCOUNTS ////////////////////////////////////////////////////


    //////////////////////////////////////////////////// NEXT PAGE ////////////////////////////////////////////////////

    public void goToNextPage() {

        // Users without a login PIN who asked to create one go to CreatePinActivity. When ID cloud
        // migration is available, an existing token id leads to the verify-PIN screen and a
        // missing one to the OTP web page. Otherwise shouldActivateSoftwareToken either starts
        // token activation or, when none is needed, lets openNextPage continue.
        if (hasLoginPin()) {


            if (MyApp.getInstance().isIdCloudMigrationAvailable()) {
                if (SoftwareTokenHelper.getSoftwareTokenIdFile() != null) {
                    showGenerateAndVerifyPinActivity();
                    MyApp.getInstance().setIsMissingToken(false);

                } else {
                    showOtpWebView();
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
        // True in demo mode, when a PIN already exists, or when the user left create-PIN
        // unchecked; false means a PIN must be created before going on.
        boolean hasPin = MyApp.getInstance().isDemo()
                || Api.hasPin()
                || !cbCreatePin.isChecked();

        Log.e("HAS PIN", hasPin + "");

        return hasPin;
    }

    private void navigateToChangePasswordActivity() {
        Log.d("ChangePasswordActivity", "Navigate");
        // Started with id_2, so its result comes back through onUpdate.
        ChangePasswordActivity.startActivity(getActivity(), id_2);
    }


    private void navigateToActivateSoftwareTokenActivity() {
        Log.d("ActivateSoftwareTokenActivity", "Navigate");

        // Cleared before launch; onUpdate reads this flag for code 31000 and then sets it again.
        MyApp.getInstance().setTokenActivationFinished(false);
        ActivateSoftwareTokenActivity.startActivity(getActivity(), id_2);
    }


    private void navigateToCreatePinActivity() {
        Log.d("CreatePinActivity", "Navigate");
        // Passes the lower-cased username and the password from the last login call.
        CreatePinActivity.startActivity(getActivity(), id_2, MyApp.getInstance().getMbankingUsername(), passwordTemp);
    }

    private void navigateToLogActivity() {
        Log.d("LogActivity", "Navigate");
        LogActivity.startActivity(getActivity(), id_2);
    }


    /////////////////////////////////////////////////// SOFTWARE TOKEN PO LOGIN /////////////////////////////////

    protected boolean shouldActivateSoftwareToken() {

        // Returns true when no activation is needed. When one is needed, it marks activation in
        // progress and then either activates directly (task 41000) with the stored SMS code and
        // new token id, if a migration PIN exists and both values are non-empty, or opens
        // ActivateSoftwareTokenActivity. Callers stop and wait for those results.
        boolean shouldProvision = Api.shouldActivateSoftwareToken();

        if (shouldProvision) {
            Object smsCode = Api.getObjectFromStorage("STB_sms_code");
            Object oldToken = SoftwareTokenHelper.getSoftwareTokenNewIdFile();
            if (MyApp.getInstance().hasMigrationPin() && smsCode != null && !smsCode.toString().isEmpty() && oldToken != null && !oldToken.toString().isEmpty() ) {
                MyApp.getInstance().setActivationInProgress(true);
                activateSoftwareToken(oldToken.toString(), smsCode.toString());
            } else {
                MyApp.getInstance().setActivationInProgress(true);
                navigateToActivateSoftwareTokenActivity();
            }
        }
        Log.d("shouldActivateSoftwareToken", String.valueOf(!shouldProvision));
        return !shouldProvision;
    }


    protected void openNextPage() {
        Log.e("OPEN NEXT PAGE", "da");
        // Entry-point flags are checked in a fixed order: e-payment, software token, social pay,
        // then wallet card verification. Only the first match is used. A plain login loads the
        // alias state, whose handler opens the main screen, and the push token check runs in every
        // case.
        if (fromEpaymentHandler) {
            Log.e("FROM EPAYMENT", "da");
            // Observers receive code 10000 with the e-payment handler id before the host activity
            // closes.
            MyApp.getInstance().getObserverable().triggerObservers(10000, epaymentHandlerId);
            getActivity().finish();
        } else if (MyApp.getInstance().getIsFromSoftwareToken()) {
            startActivity(new Intent(getActivity(), GenerateSoftwareTokenActivity.class));
            getActivity().finish();
        } else if (MyApp.getInstance().getIsFromSocialPay()) {
            startActivity(new Intent(getActivity(), SocialPayLoginActivity.class));
        } else if (MyApp.getInstance().getIsFromGoogleWallet()) {
            Intent intent = new Intent(getActivity(), VerifyCardActivity.class);
            intent.putExtras(getActivity().getIntent());
            // The wallet path clears the existing task so VerifyCardActivity becomes its root,
            // carrying over this activity's extras.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
        } else {
            checkVisaDirectState();
        }
        checkFcmTokenVersion();
    }

        /**
         * Opens the main banking screen and finishes the host activity, so back does not return to
         * login.
         */
        private void navigateToMBankingActivity() {
            startActivity(new Intent(getActivity(), MbankingActivity.class));
            requireActivity().finish();
        }

        /////////////////////////////// SOFTWARE TOKEN ////////////////////////////

        private void InitSoftwareToken() {
            // Prepares the token password manager only while the app is not yet logged in. On
            // first use it sets the password from FakeAppData and records that in storage, then
            // logs in if needed. Every exception, including one from getting the core, is printed
            // and swallowed, so the login carries on.
            try {
                core = SoftwareTokenHelper.getIdpCoreInstance(requireContext());
                if (!MyApp.getInstance().isLoggedIn()) {
                    try {
                        PasswordManager pm = core.getPasswordManager();
                        if (!pm.isPasswordSet()) {
                            Log.e("FIRST TIME SET", "true");
                            pm.setPassword(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
                            Api.saveObjectToStorage(true, "STB_software_token_changed_password");
                        }
                        if (!pm.isLoggedIn()) {
                            Log.e("LOG IN", "true");
                            pm.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
                        }
                    } catch (PasswordManagerException pe) {
                        pe.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch(Exception e) {
                Log.e("ROOTED", "true");
                e.printStackTrace();

            }
        }


        private void checkFcmTokenVersion() {
            Log.d("FCM Token", "checkFcmTokenVersion");
            // Re-fetches the shared core before registering the push token; called after each
            // authenticate check (8065) and from openNextPage.
            core = SoftwareTokenHelper.getIdpCoreInstance(requireContext());
            //to register fcm token to thales authentication system
            SoftwareTokenHelper.registerTokenToThales(requireContext());
        }

        /**
         * During migration, a migration PIN triggers provisionAndActivate; without one,
         * provisioning is forced with the stored registration code and new token id. Outside
         * migration the helper provisions normally. Results come back through this fragment's
         * ISoftwareToken methods, and any exception, such as a missing registration code whose
         * toString throws, falls back to InitUserAfterGetUserInfo.
         */
        public  void ProvisionSoftwareToken() {
            try {
                if (MyApp.getInstance().isMigrationInProgress()) {
                    if (MyApp.getInstance().hasMigrationPin()) {
                        provisionAndActivate();
                        return;
                    }

                    Object obj = Api.getObjectFromStorage("STB_registration_code");
                    String registrationCode = obj.toString();

                    SoftwareTokenHelper.forceProvisionSoftwareToken(this, SoftwareTokenHelper.getSoftwareTokenNewIdFile(), registrationCode);
                } else {
                    SoftwareTokenHelper.ProvisionSoftwareToken(this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                InitUserAfterGetUserInfo();
            }
        }

    /////////////////////////// AUTHENTICATE HANDLE
    private void handleAuthentication(AuthenticateResponse authenticateResponse) {
        // A null response is ignored. Error messages are shown and stop the flow; warnings are
        // shown and the flow goes on. An authenticated response is stored and accounts are
        // fetched. Otherwise customer code and name are copied to MyApp when present, and the next
        // step depends on migration, pending token provisioning and whether strong authentication
        // is due.
        Log.d("LoginFragment", "1");
        if (authenticateResponse == null) {
            return;
        }

        if (Objects.equals(authenticateResponse.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id) || Objects.equals(authenticateResponse.getMessageTypeId(), MessageTypeId.WARNING.id)) {
            Api.showToast(authenticateResponse.getMessage());
            if (Objects.equals(authenticateResponse.getMessageTypeId(), MessageTypeId.ERROR_MESSAGE.id)) {
                if (dialogFingerprint != null) {
                    dialogFingerprint.dismiss();
                }
                Api.hideKeyboard(getActivity());
                return;
            }
        }

        setAuthenticateFlags(authenticateResponse);

        if (authenticateResponse.getAuthenticated()) {
            Log.d("LoginFragment", "authenticateResponse.getAuthenticated() true");
            MyApp.getInstance().setAuthenticateResponse(authenticateResponse);
            GetAccounts();
            return;
        }

        // Provisioning is needed when the response carries non-empty provisioning info.
        boolean shouldProvisionSoftwareToken = authenticateResponse.getSoftwareTokenProvisionInfo() != null && !authenticateResponse.getSoftwareTokenProvisionInfo().isEmpty();

        String lastScaLoginString = authenticateResponse.getLastScaLogin();
        if (authenticateResponse.getCustomerCode() != null && !authenticateResponse.getCustomerCode().isEmpty() ) {
            MyApp.getInstance().setCustomerCode(authenticateResponse.getCustomerCode());
        }
        if (authenticateResponse.getUsername() != null && !authenticateResponse.getUsername().isEmpty()  ) {
            MyApp.getInstance().setUserFullName(authenticateResponse.getUsername());
        }

        // Migration takes precedence over provisioning: a stored token id leads to the verify-PIN
        // screen, otherwise to the OTP web page.
        if (MyApp.getInstance().isIdCloudMigrationAvailable()) {
            String tokenIdFile = SoftwareTokenHelper.getSoftwareTokenIdFile();
            if (tokenIdFile != null && !tokenIdFile.isEmpty()) {
                showGenerateAndVerifyPinActivity();
            } else {
                showOtpWebView();
            }
        } else if (shouldProvisionSoftwareToken) {
            // The new token id is saved before provisioning, so later steps such as
            // provisionAndActivate and shouldActivateSoftwareToken can read it back.
            String newTokenId = authenticateResponse.getTokenIdData();
            String authRegistrationCode =authenticateResponse.getRegistrationCode();
            SoftwareTokenHelper.setSoftwareTokenNewIdFile(newTokenId);
            MyApp.getInstance().setAuthenticateResponse(authenticateResponse);
            provisionTokenForAuthentication(newTokenId, authRegistrationCode);
        } else {
            MyApp.getInstance().setAuthenticateResponse(authenticateResponse);
            // With a token present, a missing last-SCA value or the value 0001-01-01T00:00:00
            // always asks for the PIN. Any other value asks only when AuthenticateHelper reports
            // the SCA period in days has run out, and otherwise accounts load directly. Without a
            // token the OTP web page opens.
            if (SoftwareTokenHelper.getSoftwareTokenIdFile() != null) {
                if (lastScaLoginString != null && !lastScaLoginString.isEmpty() && !Objects.equals(lastScaLoginString, "0001-01-01T00:00:00")) {
                    if (AuthenticateHelper.shouldAuthenticate(lastScaLoginString, authenticateResponse.getScaPeriodInDays())) {
                        showPinInputDialog();
                    } else {
                        GetAccounts();
                    }
                } else {
                    MyApp.getInstance().setIsMissingToken(false);
                    showPinInputDialog();
                }
            } else {
                showOtpWebView();
            }
        }
    }

    /**
     * Copies the migrate-to-ID-cloud and ID-cloud-available flags into MyApp; any exception is
     * printed and ignored.
     */
    private void setAuthenticateFlags(AuthenticateResponse authenticateResponse) {
        try {
            MyApp.getInstance().setShouldMigrateToIdCloud(authenticateResponse.shouldMigrateToIdCloud());
            Log.d("LoginFragment", "setShouldMigrateToIdCloud " + authenticateResponse.shouldMigrateToIdCloud());
            MyApp.getInstance().setIdCloudAvailable(authenticateResponse.isIdCloudAvailable());
            Log.d("LoginFragment", "setIdCloudAvailable " + authenticateResponse.isIdCloudAvailable());
        } catch (Exception ex) {ex.printStackTrace();}

    }

    /**
     * Marks the token as missing, which makes login skip its steps unless redirectToMainMenu is
     * set, then opens the OTP web page.
     */
    private void showOtpWebView() {
        MyApp.getInstance().setIsMissingToken(true);
        CommonWebActivity.startActivity(getActivity(), getString(R.string.software_token), true, "https://epin.example/?otpCode");
    }

    /**
     * Builds the PIN, OTP and secure-input services, loads the token by its selected name with the
     * custom fingerprint data, and sets the TOTP options: 6 digits and 30-second steps counted in
     * seconds. forceInit resets an already configured core first. Failures are printed, leaving
     * later fields unset.
     */
    private void InitToken(boolean forceInit)  {
        try {
            core = getIdpCore(forceInit);

            authenticationModule = AuthenticationModule.create();
            pinAuthService = PinAuthService.create(authenticationModule);

            otpModule = OtpModule.create();
            oathService = OathService.create(otpModule);
            uiModule = UiModule.create();
            secureInputService = SecureInputService.create(uiModule);

            tokenName = FakeUi.selectTokenName(oathService);
            fingerprintData = FakeAppData.getCustomFingerprintData();
            token = (SoftOathToken) oathService.getTokenManager().getToken(tokenName, fingerprintData);

            settings = oathService.getFactory().createSoftOathSettings();
            settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
            settings.setTotpLength(6);
            settings.setTotpTimestepSize(30);
            settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-initialises through InitSoftwareToken when forced or when the core is not yet configured;
     * a forced call on a configured core resets it first. The helper's instance is returned in
     * every case.
     */
    private IdpCore getIdpCore(boolean forceInit) {
        if (forceInit || !IdpCore.isConfigured()) {
            if (forceInit && IdpCore.isConfigured()) {
                Log.d("LoginFragment", "forceInit IdpCore");
                IdpCore.reset();
            }
            InitSoftwareToken();
        }
        return SoftwareTokenHelper.getIdpCoreInstance(requireContext());
    }


    /**
     * Loads the token without forcing a reset. From the software-token entry point the flow skips
     * straight to openNextPage. Otherwise the stored fingerprint status chooses the fingerprint
     * prompt, or the PIN pad when biometrics are not configured or have changed.
     */
    protected void showPinInputDialog() {
        InitToken(false);



        if (MyApp.getInstance().getIsFromSoftwareToken()) {
            openNextPage();
        } else {
            try {
                BiometricSetupHelper.FingerprintStatus fingerprintStatus = BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext());
                switch (fingerprintStatus) {
                    case NOT_CONFIGURED:
                        Log.d("FingerprintStatus", "NOT_CONFIGURED");
                        showNoBiometricsPinDialog();
                        break;
                    case VALID:
                        Log.d("FingerprintStatus", "VALID");
                        openFingerpringDialog();
                        break;
                    case CHANGED:
                        Log.d("FingerprintStatus", "CHANGED");
                        // A changed fingerprint set disables biometrics for the token. The toast
                        // appears only if that succeeds, and the PIN pad opens either way.
                        BiometricSetupHelper helper = new BiometricSetupHelper(requireContext());
                        helper.disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
                            @Override
                            public void onSuccess() {
                                Api.showToast(getString(R.string.biometrics_change_detected));
                            }

                            @Override
                            public void onError(Exception exception) {
                            }
                        });
                        showNoBiometricsPinDialog();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    private void showNoBiometricsPinDialog() {
        try {
            // Only ActivationException is caught; it is printed and no pad is shown.
            pinPadBuilder = secureInputService.getSecureInputBuilder();
            showSecurePinPad();
        } catch (ActivationException e) {
            e.printStackTrace();
        }
    }


    private void openFingerpringDialog() {
        // Starts fingerprint authentication before showing the dialog; cancelling the dialog
        // cancels the sensor through the current signal.
        InitFingerprint();

        if (dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getContext(), R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);

            dialogFingerprint.setOnCancelListener(dialog -> {
                if (cancellationSignalFingerprint != null) {
                    cancellationSignalFingerprint.cancel();
                }
            });
        }

        dialogFingerprint.show();
    }


    /**
     * Styles the pad, requires exactly 5 digits (minimum and maximum both 5), and sizes the dialog
     * to 80% of screen width and height. The host must be a BlueMasterActivity for the fragment
     * manager cast. Entered PINs arrive in onFinish.
     */
    private void showSecurePinPad() {
        pinPadBuilder.setFirstLabel(getString(R.string.software_token_enter_payment_pin2));
        pinPadBuilder.setLabelColor(Api.getColor(R.color.stb_pink));
        pinPadBuilder.setKeyFontSize(25);
        pinPadBuilder.setSubscriptFontSize(17);
        pinPadBuilder.setKeypadFrameColor(Api.getColor(R.color.stb_pink));
        pinPadBuilder.setMaximumAndMinimumInputLength(5, 5);
        pinPadBuilder.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink));
        pinPadBuilder.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white));
        pinPadBuilder.setKeyColor(SecureInputBuilder.UiControlState.NORMAL, Api.getColor(R.color.stb_pink));
        pinPadBuilder.setLogoImage(R.drawable.home_logo_top);
        pinPadBuilder.showTopScreen(true);
        Bitmap backgroundImage = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
        pinPadBuilder.setScreenBackgroundImage(backgroundImage, SecureInputBuilder.ImageMode.CENTER);
        pinPadBuilder.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));
        pinPadBuilder.setDialogHeightToScreenRatio(0.8f);
        pinPadBuilder.setDialogWidthToScreenRatio(0.8f);
        pinPadBuilder.setDeleteButtonText("<");
        pinPadBuilder.setOkButtonText("OK");
        pinPadBuilder.setButtonPressVisibility(true);

        mFragmentManager = ((BlueMasterActivity) getContext()).getSupportFragmentManager();

        // This fragment is passed as the keypad listener, so onFinish and onError receive the
        // outcome.
        mDialogFragment = pinPadBuilder.buildKeypad(false, false, true, this).getDialogFragment();
        mDialogFragment.show(mFragmentManager, "SECURE PIN");
    }
    private void InitFingerprint() {
        try {
            // Logs the password manager in if needed. Authentication starts only when fingerprint
            // is supported and configured and the token has multi-auth enabled with fingerprint
            // mode active. On success the fingerprint input yields an OTP for the authenticate
            // request; failure or error dismisses the dialog and shows a toast.
            PasswordManager pm = IdpCore.getInstance().getPasswordManager();

            if (!pm.isLoggedIn()) {
                pm.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }

            BioFingerprintAuthenticationCallbacks callbacks = new BioFingerprintAuthenticationCallbacks() {
                @Override
                public void onStartFPSensor() {

                }

                @Override
                public void onAuthenticationError(int i, CharSequence charSequence) {
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                }

                @Override
                public void onAuthenticationHelp(int i, CharSequence charSequence) {

                }

                @Override
                public void onAuthenticationSucceeded() {

                }

                @Override
                public void onAuthenticationFailed() {
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }

                    if (cancellationSignalFingerprint != null) {
                        cancellationSignalFingerprint.cancel();
                    }

                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }

                @Override
                public void onSuccess(BioFingerprintAuthInput bioFingerprintAuthInput) {

                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }

                    // Clears activation in progress before sending, as the PIN pad path in
                    // onFinish also does.
                    MyApp.getInstance().setActivationInProgress(false);

                    String auth = AuthenticateHelper.createAuthenticateXml(requireContext());
                    String digestValue = OtpHelper.getDigestValue(auth);
                    String otp = OtpHelper.generateOtp(bioFingerprintAuthInput, token, digestValue);
                    //FINGERPRINT OTP CODE IS HERE, CALL AUTHENTICATE
                    authenticate(otp);
                }

                @Override
                public void onError(IdpException e) {
                    e.printStackTrace();
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                    MyApp.getInstance().setActivationInProgress(false);
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }
            };

            try {

                    bioFPAuthSvc = BioFingerprintAuthService.create(AuthenticationModule.create());

                    final BioFingerprintAuthMode fingerprintMode = bioFPAuthSvc.getAuthMode_2();
                    if (bioFPAuthSvc.isSupported() && bioFPAuthSvc.isConfigured() && token.isMultiAuthModeEnabled() && token.isAuthModeActive(fingerprintMode)) {
                        cancellationSignalFingerprint = new CancellationSignal();
                        bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(token, cancellationSignalFingerprint, callbacks);
                    }
                } catch (Exception e) {
                    Log.e("GRESKA", "1");
                    e.printStackTrace();
                }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reinitialises the core, marks activation in progress, and forces provisioning with the token
     * id and code from the authenticate response. A created token continues in
     * ActivateSoftwareTokenActivity.
     */
    private void provisionTokenForAuthentication(String tokenId, String registrationCode) {

        InitToken(true);

        MyApp.getInstance().setActivationInProgress(true);

        SoftwareTokenHelper.forceProvisionSoftwareToken(new ISoftwareToken() {
            @Override
            public void TokenCreated() {
                Log.d("ActivateSoftwareToken", "ForAuthentication" );
                navigateToActivateSoftwareTokenActivity();
            }

            @Override
            public void LogError() {
                Log.d("LogError", "1");
                navigateToLogActivity();
            }

            @Override
            public void OobRegisterError(String errorMessage) {
                SoftwareTokenHelper.showTokenFailedError(requireContext(), null, null);
            }

            @Override
            public void Error(Exception ex) {
                // Errors here are only logged and printed; the login does not continue on its own.
                Log.d("LoginFragment", "forceProvisionSoftwareToken ERROR");
                ex.printStackTrace();
            }
        }, tokenId, registrationCode);
    }

    /////////////////////////////// END SOFTWARE TOKEN ////////////////////////////


    //////////////////////////////////////////////////// END NEXT PAGE ////////////////////////////////////////////////////

    @Override
    public void serviceTastkFinished(int taskId, List<?> values, Object[] params, boolean fromCache, boolean fromFile, HttpURLConnection httpResponse) {
        // Dispatches by task id after the base class runs. Ids 8065, 8060, 8000 and 8050 are
        // independent checks. 41000, 61100 and the 42000 range form one else-if chain, where 61100
        // is tested before the range test it would otherwise match.
        super.serviceTastkFinished(taskId, values, params, fromCache, fromFile, httpResponse);

        if (taskId == 8065) {
            AuthenticateResponse authenticateResponse = (AuthenticateResponse) values.get(0);
            // A first login goes to password change; otherwise the PIN check routes to
            // authentication or to PIN creation. In every case the response is stored and the push
            // token is registered.
            if (authenticateResponse.isFirstLogin()) {
                MyApp.getInstance().setFirstTimeUserLogedIn(authenticateResponse.isFirstLogin());
                navigateToChangePasswordActivity();

            } else {
                if (hasLoginPin()) {
                    setAuthenticateFlags(authenticateResponse);
                    handleAuthentication(authenticateResponse);
                } else {
                    navigateToCreatePinActivity();

                }
            }
            MyApp.getInstance().setAuthenticateResponse(authenticateResponse);
            checkFcmTokenVersion();
        }

        if (taskId == 8060) {
            AuthenticateResponse response = (AuthenticateResponse) values.get(0);
            handleAuthentication(response);
        }

        //CHECK ACCOUNTS
        if (taskId == 8000) {

            // Saves today's date as this user's last login; login reads it back on the next
            // sign-in.
            Api.saveObjectToStorage(Api.getTodaysDateStringInCommonFormat(), "STB_user_login_time_" + MyApp.getInstance().getMbankingUsername());

            Api.showToast(getString(R.string.alert_fingerprint_success));


            // The session timeout comes from the stored authenticate response, so it is set only
            // when authentication ran.
            if (MyApp.getInstance().getAuthenticateResponse() != null && MyApp.getInstance().getAuthenticateResponse().getSessionTimeoutInMinutes() != null) {
                Api.initUserSession(MyApp.getInstance().getAuthenticateResponse().getSessionTimeoutInMinutes());
            }

            try {
                // A parse failure is printed and leaves the previously stored account list in
                // place.
                List<Account> newAccounts = (List<Account>) Api.parseXMLString(values.get(0).toString(), new AccountsParser());

                MyApp.getInstance().setAccounts(newAccounts);
                for (Account account : MyApp.getInstance().getAccounts()) {
                    Log.e("PAYABLE", account.getPayments() + "");
                    Log.e("ACCOUNT ID", account.getAccountTypeId() + "");
                    Log.e("ACCOUNT DESCRIPTION", account.getAccountTypeDescription() + "");
                    Log.e("CURRENCY", account.getCurrency() + "");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            InitSoftwareToken();

            MyApp.getInstance().setLoggedIn(true);

            // User info is requested only when not yet loaded; when it is already there, account
            // setup starts directly.
            if (MyApp.getInstance().getUserInfo() == null) {
                getUserInfo();
            } else {
                InitUserAfterGetUserInfo();
            }
        }

        //CHECK FOR USER INFO + ACCOUNTS
        if (taskId == 8050) {
            UserInfoData userInfoData = (UserInfoData) values.get(0);
            MyApp.getInstance().setUserInfo(userInfoData);
            String idNo = userInfoData.getIdNo();
            // The below-28 flag is set when the id number is not above 28 years or the id is in
            // the admin list.
            MyApp.getInstance().setBelow28Years(!Api.isAbove28Years(idNo) || MyApp.getInstance().getAdminUserInfos().contains(idNo));
            MyApp.getInstance().setFirstTimeUserLogedIn(userInfoData.isFirstLogin());

            if (userInfoData.getTokenIdData() != null) {
                SoftwareTokenHelper.setSoftwareTokenNewIdFile(userInfoData.getTokenIdData().toString());
            }

            String info = userInfoData.getMessage();
            if (info != null && !info.equals("")) {
                MyApp.getInstance().addUserInfoStringList(info);
            }

            InitSoftwareToken();
            MyApp.getInstance().setLoggedIn(true);
            // Tag the OneSignal user with the customer code

            OneSignal.sendTag("clientId", MyApp.getInstance().getUserInfo().getCustomerCode());

            // Token provisioning runs after user info for non-demo users without ID cloud
            // migration. Otherwise the software-token entry point goes straight to routing, and
            // every other entry point starts account setup.
            if (SoftwareTokenHelper.shouldProvisionSoftwareToken() && !MyApp.getInstance().isDemo() && !MyApp.getInstance().isIdCloudMigrationAvailable()) {
                ProvisionSoftwareToken();
            } else {
                if (MyApp.getInstance().getIsFromSoftwareToken()) {
                    goToNextPage();
                } else {
                    InitUserAfterGetUserInfo();
                }
            }
        }

        if (taskId == 41000) {
            // Success is detected by the marker text in the raw response. With a stored SMS code,
            // the token PIN is changed from that code to the migration PIN, the migration PIN is
            // cleared and the finished activation is handled. Without one, accounts are fetched.
            if (values.get(0).toString().contains("<ActivateSoftwareTokenResult>true")) {
                Object smsCode = Api.getObjectFromStorage("STB_sms_code");
                if (smsCode != null && !smsCode.toString().equals("")) {
                    String ot = smsCode.toString();
                    SoftwareTokenHelper.changeSoftwareTokenPin(PinAuthService.create(AuthenticationModule.create()).createAuthInput(ot), MyApp.getInstance().getMigrationPin());
                    MyApp.getInstance().setMigrationPin(null);
                    handleActivateSoftwareTokenFinished();
                } else {
                    GetAccounts();
                }
            } else {
                Api.showToast(getString(R.string.software_token_activate_error));
            }
        }


        else if (taskId == 61100) {
            VisaDirectAliasResult visaDirectAliasResult = (VisaDirectAliasResult) values.get(0);
            MyApp.getInstance().setVisaDirectAliasResult(visaDirectAliasResult);

            navigateToMBankingActivity();
        }


        else if (taskId >= 42000) {
            // params[0] carries the Account passed with the request; it is cleared once its type
            // is set. The counter is lowered in serviceTastkPostExecute, not here.
            Api.setAccountType((Account) params[0]);

            params[0] = null;
        }
    }

    /**
     * Sends the token id, the SMS or OTP code, the device model and the current software token as
     * task 41000. Build.MODEL replaces a fixed fallback description, and any exception shows the
     * activation error toast.
     */
    private void activateSoftwareToken(String tokenId, String smsCode) {
        try {
            String deviceDescription = "Android Samsung S6";
            try {
                deviceDescription = Build.MODEL;
            } catch (Exception ex) {
            }

            String softwareToken = SoftwareTokenHelper.getSoftwareToken();

            connect(
                    41000,
                    ServiceTaskMethods.activateSoftwareToken(tokenId, smsCode, deviceDescription, softwareToken != null ? softwareToken.toString() : null),
                    new BlueResponseTypeStringModel(),
                    true
                    , false
                    , false
                    , true
            );
        } catch (Exception ex) {
            Api.showToast(getString(R.string.software_token_activate_error));
        }
    }


    /**
     * Saves the username preference, then starts per-account info loading, which ends in
     * setDefaultAccount and goToNextPage.
     */
    public void InitUserAfterGetUserInfo() {
        onGetAccountsServiceTaskFinished();
        initUserAccounts();
    }

    protected void onGetAccountsServiceTaskFinished() {
        // Skipped for the demo user, so the demo name never overwrites the remembered username. An
        // unchecked box stores an empty string, and commit writes synchronously.
        if (!MyApp.getInstance().getMbankingUsername().equals("demo")) {
            String username = cbSaveUsername.isChecked() ? usernameTemp : "";
            tbUserName.setText(username);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("param_username", username);
            editor.commit();
        }
    }

        private void getUserInfo() {
            connect(
                    8050,
                    ServiceTaskMethods.getUserInfoData(Integer.parseInt(MyApp.getInstance().getString(R.string.lang_id))),
                    new BlueResponseTypeXMLModel(new UserInfoDataParser()),
                    true
                    , false
                    , false
                    , true
            );
        }

        /**
         * Forces a fresh core, marks migration in progress, and opens GenerateAndVerifyOtpActivity
         * with id_2.
         */
        private void showGenerateAndVerifyPinActivity() {
            InitToken(true);
            MyApp.getInstance().setIsMigrationInProgress(true);
            GenerateAndVerifyOtpActivity.startActivity(getActivity(), id_2);
        }

    //////////////////////////// FAILED ///////////////////////

    @Override
    public void serviceTastkFailed(int taskId, List<?> values, Object[] params, boolean fromCache, boolean fromFile, HttpURLConnection httpResponse) {
        // onServiceTaskError reacts first; subclasses can override that hook.
        super.serviceTastkFailed(taskId, values, params, fromCache, fromFile, httpResponse);

        onServiceTaskError(taskId, values, params, fromCache, fromFile, httpResponse);
        if (taskId == 61100) {
            Log.d("VisaDirect Alias", "failed");
        }
    }


    //////////////////////////// ERROR ////////////////////////
    protected void onServiceTaskError(int taskId, List<?> values, Object[] params, boolean fromCache, boolean fromFile, HttpURLConnection httpResponse) {

        // A failed account request (8000) or authenticate check (8065) shows invalid login and
        // clears the session. A failed user-info request continues account setup in demo mode, and
        // otherwise clears the session.
        if (taskId == 8000) {

            Api.showToast(getString(R.string.alert_invalid_login));
            Api.destroyMbankingLoginInfo();
        }
        if (taskId == 8065) {
            Api.showToast(getString(R.string.alert_invalid_login));
            Api.destroyMbankingLoginInfo();
        }
        else if (taskId == 8050) {
            if (MyApp.getInstance().isDemo()) {
                InitUserAfterGetUserInfo();
            } else {
                Api.showToast(getString(R.string.alert_invalid_login));
                Api.destroyMbankingLoginInfo();
            }
        }

        else if (taskId == 61100) {
            Log.d("VisaDirect Alias", "error");
        }
    }

    @Override
    public void Error(Exception e) {
        // Called when provisioning fails; account setup still continues on the UI thread.
        e.printStackTrace();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InitUserAfterGetUserInfo();
            }
        });
    }



    @Override
    public void LogError() {
        // Provisioning log errors open LogActivity, and out-of-band registration errors show the
        // token-failed dialog.
        Log.d("LogError", "1");
        navigateToLogActivity();
    }

    @Override
    public void OobRegisterError(String message) {
        SoftwareTokenHelper.showTokenFailedError(requireContext(), null, null);
    }


    void handleActivateSoftwareTokenFinished() {
        // shouldAuthenticate starts true and becomes false only when a stored response has a real
        // last-SCA time still within the SCA period. When authentication is in use and due, the
        // OTP countdown dialog runs before the PIN prompt; otherwise accounts are fetched.
        AuthenticateResponse authenticateResponse = MyApp.getInstance().getAuthenticateResponse();
        boolean shouldAuthenticate = true;
        if (authenticateResponse != null) {
            String lastScaString = authenticateResponse.getLastScaLogin();
            if (lastScaString != null && !lastScaString.isEmpty() && !Objects.equals(lastScaString, "0001-01-01T00:00:00")) {
                shouldAuthenticate = AuthenticateHelper.shouldAuthenticate(lastScaString, authenticateResponse.getScaPeriodInDays());
            }
        }

        Log.d("LoginFragment", "MyApp.getInstance().shouldUseAuthentication() " + MyApp.getInstance().shouldUseAuthentication());
        Log.d("LoginFragment", "shouldAuthenticate " + shouldAuthenticate);

        if (MyApp.getInstance().shouldUseAuthentication() && shouldAuthenticate) {
            showTokenExpirationDialog(getExpirationTime());
        } else {
            Log.d("LoginFragment", "GetAccounts called, no auth required ");
            GetAccounts();
        }
    }

    private int getExpirationTime() {
        // Generates a TOTP with the activation PIN only to read how many seconds that OTP stays
        // valid; if anything fails it returns 28.
        PinAuthInput pinAuthInput = MyApp.getInstance().getActivationPin();
        InitToken(false);
        try {
            PasswordManager pm = IdpCore.getInstance().getPasswordManager();
            if (!pm.isLoggedIn()) {
                pm.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }

            OathDevice device = oathService.getFactory().createSoftOathDevice(token, settings);
            device.getTotp(pinAuthInput);
            int timeRemaining = device.getLastOtpLifespan();
                Log.d("OtpTime", String.valueOf(timeRemaining));
            return timeRemaining;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 28;
        }

    }

    private void showTokenExpirationDialog(int seconds) {
        // A negative time opens the PIN prompt at once. Otherwise a non-cancellable dialog counts
        // down. For example, 12 seconds starts a 12000 ms timer ticking every 1000 ms, and each
        // tick lowers the label and the progress bar by one. On finish the dialog closes and the
        // PIN prompt opens.
        Log.d("Time remaining", "" + seconds);

        if (seconds < 0) {
            showPinInputDialog();
            return;
        }


        InitToken(false);

        otpExpirationInfoDialog = new Dialog(getActivity(), R.style.MyDialog);
        otpExpirationInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        otpExpirationInfoDialog.setContentView(R.layout.layout_otp_expiration_dialog);
        otpExpirationInfoDialog.setCancelable(false);

        ProgressBar tokenTime = (ProgressBar)otpExpirationInfoDialog.findViewById(R.id.tokenTime);
        tokenTime.setProgress(seconds);
        BlueTextView tokenTimeText = (BlueTextView)otpExpirationInfoDialog.findViewById(R.id.lblTokenTime);
        // A one-element array gives the anonymous timer a mutable counter it can capture from this
        // method.
        final int[] tmpTime = {seconds};
        tokenTimeText.setText(getString(R.string.seconds_left, seconds));
        otpExpirationTimer = new CountDownTimer(tmpTime[0]*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tmpTime[0]--;
                Log.d("Tick", "" + tmpTime[0]);
                tokenTimeText.setText(getString(R.string.seconds_left, tmpTime[0]));
                tokenTime.setProgress(tmpTime[0]);
            }

            @Override
            public void onFinish() {
                tokenTimeText.setText("");
                otpExpirationInfoDialog.dismiss();
                showPinInputDialog();
            }
        }.start();
        otpExpirationInfoDialog.show();

    }

    private void provisionAndActivate() {
        // Forces a fresh core and provisions with the stored new token id and registration code,
        // which is empty when absent. When the token is created and an SMS code is stored, an OTP
        // is generated from it and sent with the id to activateSoftwareToken (task 41000); missing
        // values are only logged.
        InitToken(true);
        String newTokenId = SoftwareTokenHelper.getSoftwareTokenNewIdFile();

        Object obj = Api.getObjectFromStorage("STB_registration_code");
        String registrationCode = (obj != null && obj.toString() != null && !obj.toString().isEmpty()) ?  obj.toString() : "";

        SoftwareTokenHelper.forceProvisionSoftwareToken(new ISoftwareToken() {
            @Override
            public void TokenCreated() {
                Log.d("LoginFragment", "forceProvisionSoftwareToken SUCCESS");
                Object obj = Api.getObjectFromStorage("STB_sms_code");
                String smsCode = (obj != null && obj.toString() != null && !obj.toString().isEmpty()) ?  obj.toString() : "";
                if (newTokenId != null && !smsCode.isEmpty()) {

                    String otpCode = OtpHelper.generateOtpCode(requireContext(), newTokenId, smsCode);
                    if (otpCode != null) {
                        Log.d("LoginFragment", "otp no null, activateSoftwareToken");
                        activateSoftwareToken(newTokenId, otpCode);
                    } else {
                        Log.d("LoginFragment", "otp is null");
                    }
                } else {
                    Log.d("LoginFragment", "newTokenId is null");
                }
            }

            @Override
            public void LogError() {
                Log.d("LogError", "2");
                navigateToLogActivity();
            }

            @Override
            public void OobRegisterError(String errorMessage) {
                SoftwareTokenHelper.showTokenFailedError(requireContext(), null, null);

            }

            @Override
            public void Error(Exception ex) {
                Log.d("LoginFragment", "forceProvisionSoftwareToken ERROR");
                ex.printStackTrace();
            }
        }, newTokenId, registrationCode);
    }

    ////////////////////////////////////////// TOKEN CREATED ///////////////////////////
    @Override
    public void TokenCreated() {
        // Provisioning succeeded, so account setup resumes on the UI thread; it is retried once if
        // the first attempt throws.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InitUserAfterGetUserInfo();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    InitUserAfterGetUserInfo();
                }
            }
        });
    }

    ////////////////////////////////////////// END TOKEN CREATED ///////////////////////////



    @Override
    public void serviceTastkUnauthorized(int taskId, List<?> values, Object[] params, boolean fromCache, boolean fromFile, HttpURLConnection httpResponse) {
        super.serviceTastkUnauthorized(taskId, values, params, fromCache, fromFile, httpResponse);

        // An unauthorized authenticate check is treated like a failed login.
        if (taskId == 8065) {
            Api.showToast(getString(R.string.alert_invalid_login));
            Api.destroyMbankingLoginInfo();
        }
    }

    @Override
    public void serviceTastkPostExecute(int taskId, List<?> values, Object[] params, boolean fromCache, boolean fromFile, HttpURLConnection httpResponse) {
        super.serviceTastkPostExecute(taskId, values, params, fromCache, fromFile, httpResponse);

        // Each finished account-info task lowers the outstanding count and retries
        // setDefaultAccount; 61100 is excluded because it also lies above 42000.
        if (taskId >= 42000 && taskId != 61100) {
            handledAccountsCounter--;
            setDefaultAccount();
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void onUpdate(Object[] params, int responseCode, String key, Observable obj, Object data) {

        // Back from a screen opened with id_2. This follows the same path as goToNextPage,
        // plus resuming a stored authenticate response when no user info has been loaded yet.
        if (key.equals(id_2) && responseCode == 12500) {
            if(MyApp.getInstance().isIdCloudMigrationAvailable()) {
                if (SoftwareTokenHelper.getSoftwareTokenIdFile() != null) {
                    showGenerateAndVerifyPinActivity();
                    MyApp.getInstance().setIsMissingToken(false);
                } else {
                    showOtpWebView();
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
        } else if (key.equals(id_2) && responseCode == 31000) {
           // The activation-finished flag is false right after ActivateSoftwareTokenActivity is
           // launched, so the first 31000 only sets it to true; a later 31000 with the flag
           // already true handles the activation.
           if (MyApp.getInstance().isTokenActivationFinished()) {
               handleActivateSoftwareTokenFinished();

            } else {
               Log.d("LognF", "CalledHere");
           }
           MyApp.getInstance().setTokenActivationFinished(true);
        } else if (key.equals(id_2) && responseCode == 31200) {
            // Ignored for first-time users. Otherwise create-PIN takes priority, then a stored
            // authenticate response, then token provisioning for non-demo users, and finally
            // account setup.
            if (!MyApp.getInstance().isFirstTimeUserLogedIn()) {
                if (cbCreatePin.isChecked()) {
                    navigateToCreatePinActivity();
                } else if (MyApp.getInstance().getAuthenticateResponse() != null){
                    handleAuthentication(MyApp.getInstance().getAuthenticateResponse());
                } else if (SoftwareTokenHelper.shouldProvisionSoftwareToken() && !MyApp.getInstance().isDemo()) {
                    ProvisionSoftwareToken();
                } else {
                    InitUserAfterGetUserInfo();
                }
            }
        } else if (responseCode == 31301) {
            // Unlike the other codes, 31301 is not filtered by id_2.
            if (MyApp.getInstance().hasMigrationPin()) {
                provisionAndActivate();
            } else {
                getUserInfo();
            }
        }
    }

    @Override
    public void onDestroyView() {


        // Clears activation in progress and stops the countdown timer and its dialog, so neither
        // outlives the view.
        MyApp.getInstance().setActivationInProgress(false);

        if (otpExpirationTimer != null) {
            otpExpirationTimer.cancel();
        }

        if (otpExpirationInfoDialog != null) {
            otpExpirationInfoDialog.dismiss();
        }

        super.onDestroyView();
    }


    private void dismissPinpad() {
        // Dismisses only when the pad's dialog exists and is showing.
        if (mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing()) {
            mDialogFragment.dismiss();
        }
    }

    /**
     * The keypad progress callbacks are not used; only onFinish and onError act.
     */
    @Override
    public void onInputFieldSelected(int index) {}

    @Override
    public void onKeyPressedCountChanged(int totalInputLength, int index) {}

    @Override
    public void onDeleteButtonPressed() {}

    @Override
    public void onOkButtonPressed() {}

    @Override
    public void onFinish(PinAuthInput pinAuthInput, PinAuthInput pinAuthInput1) {
        // Wipes the entered data from the builder and closes the pad, then generates an OTP from
        // the PIN over the authenticate request digest, which authenticate sends as task 8060.
        pinPadBuilder.wipe();
        dismissPinpad();
        MyApp.getInstance().setActivationInProgress(false);
        String auth = AuthenticateHelper.createAuthenticateXml(requireContext());
        String digestValue = OtpHelper.getDigestValue(auth);
        String otp = OtpHelper.generateOtp(pinAuthInput, token, digestValue);

        authenticate(otp);
    }

    @Override
    public void onError(String errorMessage) {
        // A keypad error only logs and clears activation in progress; no retry is started.
        Log.e(getTag(), errorMessage);
        MyApp.getInstance().setActivationInProgress(false);
    }
}
