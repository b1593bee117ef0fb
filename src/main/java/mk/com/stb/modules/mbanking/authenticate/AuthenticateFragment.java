/*
 * Shows a software-token TOTP screen. On creation it sets up the IDP authentication, OTP and
 * secure-input modules and loads the soft OATH token with 6-digit, 30-second TOTP settings. When
 * the layout is built, the stored fingerprint status chooses between a fingerprint prompt and PIN
 * entry: a secure pinpad, or a plain dialog if the pinpad can't be built. Each path hands its
 * AuthInput to GenerateOTP. GenerateOTP logs into the password manager if needed, computes the
 * TOTP and starts a countdown that shows the remaining lifespan and regenerates the code with the
 * remembered input when it runs out. A signed server authentication request is also wired through
 * connect, and its result comes back in serviceTastkFinished.
 */
package mk.com.stb.modules.mbanking.authenticate;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.welrotec.idp.mobile.authentication.AuthInput;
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
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathDevice;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;
import com.welrotec.idp.mobile.ui.UiModule;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputBuilder;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputService;
import com.welrotec.idp.mobile.ui.secureinput.SecureKeypadListener;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.AuthenticateResponse;
import mk.com.stb.modules.mbanking.login.AuthenticateHelper;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.sidemenu.SoftwareTokenSideMenu;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.AuthenticateParser;

/**
 * Implements SecureKeypadListener so the pinpad built in showSecurePinpadIDC reports the entered
 * PIN to onFinish and its errors to onError; the other keypad callbacks do nothing.
 */
public class AuthenticateFragment extends SoftwareTokenSideMenu implements SecureKeypadListener {

    private AuthenticationModule authenticationModule;
    private PinAuthService pinAuthService;
    private OtpModule otpModule;
    private OathService oathService;
    private SecureInputService secureInputService;
    private UiModule uiModule;
    private String tokenName;
    /**
     * Custom data from FakeAppData, passed with the token name when the token is fetched from the
     * token manager.
     */
    private byte[] fingerprintData;
    /**
     * Set in InitToken and combined with settings in GenerateOTP to build a soft OATH device; it
     * stays null if InitToken fails before reaching it.
     */
    private SoftOathToken token;
    private SoftOathSettings settings;
    private SecureInputBuilder pinpadBuilderIDC;
    private FragmentManager mFragmentManager;
    private DialogFragment mDialogFragment;
    private Dialog pinDialog, dialogFingerprint;
    private BioFingerprintAuthService bioFPAuthSvc;
    private IdpCore core;
    private ProgressBar layoutTokenTime;
    private BlueTextView lblTokenTime;
    /**
     * Input from the most recent successful PIN or fingerprint authentication; the countdown's
     * onFinish reuses it so a new OTP is produced without prompting again.
     */
    private AuthInput lastAuthInput;
    /**
     * At most one countdown runs, because DisplayToken cancels the previous one before starting
     * another; onDestroyView cancels it so the view isn't updated after it is gone.
     */
    private CountDownTimer otpTimer;

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle(R.string.generate_software_token);
    }

    @Override
    protected boolean sideMenuAlreadyHandled() {
        return false;
    }

    @Override
    protected boolean hasSideMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Token and modules are prepared here, before setupLayout picks an authentication path
        // that uses them.
        InitToken();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.layout_otp_expiration_dialog;
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);

        layoutTokenTime = v.findViewById(R.id.tokenTime);
        layoutTokenTime.getProgressDrawable().setColorFilter(Api.getColor(R.color.stb_pink), PorterDuff.Mode.SRC_IN);
        lblTokenTime = v.findViewById(R.id.lblTokenTime);
        // Opens the authentication prompt; the countdown itself begins in DisplayToken once an OTP
        // is generated.
        startCountdown();
    }

    private void startCountdown() {
        // VALID tries fingerprint first, CHANGED disables biometrics and then asks for a PIN, and
        // NOT_CONFIGURED goes straight to the PIN.
        BiometricSetupHelper.FingerprintStatus status = BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext());

        switch (status) {
            case VALID:
                Log.d("FingerprintStatus", "VALID");
                openFingerpringDialog();
                break;
            case CHANGED:
                Log.d("FingerprintStatus", "CHANGED");
                BiometricSetupHelper helper = new BiometricSetupHelper(requireContext());
                // The PIN prompt below is shown without waiting for this callback, and a failure
                // to disable is ignored.
                helper.disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
                    @Override
                    public void onSuccess() {
                        Api.showToast(getString(R.string.biometrics_change_detected));
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
                showNoBiometricsPinDialog();
                break;
            case NOT_CONFIGURED:
                Log.d("FingerprintStatus", "NOT_CONFIGURED");
                showNoBiometricsPinDialog();
                break;
        }
    }

    @Override
    public void onUpdate(Object[] colNamePod, int updateCode, String accountNumber, java.util.Observable classObservable, Object updateObject) {
        // An update with code 31100 rebuilds the modules and reloads the token by running
        // InitToken again.
        if (updateCode == 31100) {
            InitToken();
        }
    }

    @Override
    protected void firstTimeNavigatedTo() {
        super.firstTimeNavigatedTo();
    }

    private void InitToken() {
        // Every exception is caught and only printed, so a failure partway leaves the fields after
        // it unset.
        try {
            core = IdpCore.getInstance();

            authenticationModule = AuthenticationModule.create();

            pinAuthService = PinAuthService.create(authenticationModule);

            otpModule = OtpModule.create();

            oathService = OathService.create(otpModule);

            uiModule = UiModule.create();

            secureInputService = SecureInputService.create(uiModule);

            //Initialize our OATH Software Token
            // get the token
            tokenName = FakeUi.selectTokenName(oathService);
            fingerprintData = FakeAppData.getCustomFingerprintData();

            // The token is looked up by the name FakeUi selects together with fingerprintData; the
            // cast expects the stored token to be a soft OATH token.
            token = (SoftOathToken) oathService.getTokenManager().getToken(tokenName, fingerprintData);

            settings = oathService.getFactory().createSoftOathSettings();
            settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
            // TOTP
            settings.setTotpLength(6);
            // Codes are 6 digits, as set just above, with a 30-second step counted in seconds; the
            // progress formula in DisplayToken relies on this 30-second step.
            settings.setTotpTimestepSize(30);
            settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showNoBiometricsPinDialog() {
        try {
            // If getting the builder throws ActivationException, the plain dialog from
            // showPinDialog is used instead of the secure pinpad.
            pinpadBuilderIDC = secureInputService.getSecureInputBuilder();
            showSecurePinpadIDC();
        } catch (ActivationException e) {
            e.printStackTrace();
            showPinDialog();
        }
    }

    private void InitFingerprint() {
        try {
            // Success dismisses the prompt and passes the fingerprint AuthInput to GenerateOTP.
            // Errors and failed matches dismiss it, and a failed match also cancels the sensor
            // session through cancellationSignal before showing a toast.
            BioFingerprintAuthenticationCallbacks fpAuthCallbacks = new BioFingerprintAuthenticationCallbacks() {

                @Override
                public void onSuccess(BioFingerprintAuthInput authInput) {
                    try {
                        if(dialogFingerprint != null)
                            dialogFingerprint.dismiss();
                        GenerateOTP(authInput);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(IdpException e) {
                    if(dialogFingerprint != null)
                        dialogFingerprint.dismiss();
                    e.printStackTrace();
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }

                @Override
                public void onStartFPSensor() {

                }

                @Override
                public void onAuthenticationError(int errorCode,CharSequence errString) {
                    if(dialogFingerprint != null)
                        dialogFingerprint.dismiss();
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

                }

                @Override
                public void onAuthenticationSucceeded() {
                    Log.e("SUCCESS2","true");
                }

                @Override
                public void onAuthenticationFailed() {
                    if(dialogFingerprint != null)
                        dialogFingerprint.dismiss();
                    if(cancellationSignal != null)
                        cancellationSignal.cancel();
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }
            };

            try {
                bioFPAuthSvc = BioFingerprintAuthService.create(authenticationModule);
                BioFingerprintAuthMode bioAuthMode = bioFPAuthSvc.getAuthMode_2();

                // Fingerprint authentication starts only when the device supports and has
                // configured it and the token has multi-auth mode with the fingerprint mode
                // active. Otherwise a toast is shown and the PIN path is used.
                if (bioFPAuthSvc.isSupported() && bioFPAuthSvc.isConfigured() && token.isMultiAuthModeEnabled() && token.isAuthModeActive(bioAuthMode)) {

                    // The signal is set only when authenticateUser is actually called;
                    // openFingerpringDialog reads a null signal as fingerprint being unavailable
                    // and switches to the PIN.
                    cancellationSignal = new CancellationSignal();
                    bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(token, cancellationSignal, fpAuthCallbacks);
                } else {

                    Api.showToast("Грешка");
                    Log.e("GRESKA 2", "da");
                }

            } catch (Exception ex) {
                // Clearing the signal makes openFingerpringDialog fall back to the PIN even when
                // the failure came after the signal was created.
                cancellationSignal = null;
                Api.showToast("Грешка");
                Log.e("GRESKA", "1");
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null until a fingerprint session starts. It is cancelled when the fingerprint dialog is
     * cancelled or a match fails.
     */
    CancellationSignal cancellationSignal;

    private String GenerateOTP(final AuthInput authInput) {
        // Remembered before anything else so that DisplayToken's timer can regenerate the code
        // with the same input when it expires.
        lastAuthInput = authInput;
        try {
            PasswordManager manager = IdpCore.getInstance().getPasswordManager();

            // Login happens only while the password manager reports not logged in, so later calls
            // skip it.
            if (!manager.isLoggedIn()) {
                manager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }

            // A new device is built from the token and settings on every call.
            OathDevice device = oathService.getFactory().createSoftOathDevice(token, settings);

            SecureString otpValue = device.getTotp(authInput);
            // The lifespan in seconds of the code just produced; it sets the countdown length.
            int expiration = device.getLastOtpLifespan();
            DisplayToken(otpValue.toString(), expiration);
            // Callers ignore this value. On any exception null is returned and no countdown is
            // started or replaced.
            return otpValue.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    //IDC pinpad
    private void showSecurePinpadIDC() {
        //Generate the UI
        pinpadBuilderIDC.setFirstLabel(getString(R.string.software_token_enter_payment_pin2));
        pinpadBuilderIDC.setLabelColor(Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setKeyFontSize(25);
        pinpadBuilderIDC.setSubscriptFontSize(17);
        pinpadBuilderIDC.setKeypadFrameColor(Api.getColor(R.color.stb_pink));
        // Minimum and maximum are both 5, so the pinpad accepts exactly five digits; the plain
        // dialog in showPinDialog only requires at least five characters.
        pinpadBuilderIDC.setMaximumAndMinimumInputLength(5, 5);
        pinpadBuilderIDC.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white));
        pinpadBuilderIDC.setKeyColor(SecureInputBuilder.UiControlState.NORMAL, Api.getColor(R.color.stb_pink));
        pinpadBuilderIDC.setLogoImage(R.drawable.home_logo_top);
        pinpadBuilderIDC.showTopScreen(true);
        Bitmap wallpaperBitmap = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
        pinpadBuilderIDC.setScreenBackgroundImage(wallpaperBitmap, SecureInputBuilder.ImageMode.CENTER);
        pinpadBuilderIDC.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));
        pinpadBuilderIDC.setDialogHeightToScreenRatio(0.8f);
        pinpadBuilderIDC.setDialogWidthToScreenRatio(0.8f);
        pinpadBuilderIDC.setDeleteButtonText("<");
        pinpadBuilderIDC.setOkButtonText("OK");
        pinpadBuilderIDC.setButtonPressVisibility(true);

        //Display the pinpad
        mFragmentManager = getActivity().getSupportFragmentManager();
        // This fragment is passed as the listener, so the entered PIN arrives in onFinish.
        mDialogFragment = pinpadBuilderIDC.buildKeypad(false, false, true, this).getDialogFragment();
        mDialogFragment.show(mFragmentManager, "SECURE PIN");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing wipes the builder and closes the pinpad, so a PIN prompt doesn't stay open while
        // the fragment is in the background.
        if (pinpadBuilderIDC != null) {
            pinpadBuilderIDC.wipe();
        }

        dismissPinpad();
    }

    @Override
    public void onDestroyView() {
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        super.onDestroyView();
    }

    private void showPinDialog() {
        // The dialog and its listeners are built once and reused; later calls only show it again.
        if (pinDialog == null) {
            pinDialog = new Dialog(getActivity(), R.style.MyDialog);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView(R.layout.layout_pin_software_token_dialog);
            pinDialog.setCancelable(true);

            final BlueEditText tbPin = pinDialog.findViewById(R.id.tbPin);
            ImageView imgFingerprint = pinDialog.findViewById(R.id.imgFingerprint);

            // The fingerprint icon is shown only if the token has the fingerprint mode active. Any
            // exception here, including bioFPAuthSvc not yet being created on a path that never
            // ran InitFingerprint, leaves the icon as the layout defines it.
            try {
                BioFingerprintAuthMode bioAuthMode = bioFPAuthSvc.getAuthMode_2();
                if (token.isAuthModeActive(bioAuthMode)) {
                    imgFingerprint.setVisibility(View.VISIBLE);

                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }

            final Button button = pinDialog.findViewById(R.id.btnOk);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Five or more characters build a PinAuthInput, and the field is cleared right
                    // away so the PIN doesn't stay on screen; shorter input only shows a toast.
                    if (tbPin.getText().toString().length() >= 5) {
                        PinAuthInput authInput = pinAuthService.createAuthInput(tbPin.getText().toString());
                        tbPin.setText("");
                        try {
                            GenerateOTP(authInput);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Api.showToast("Пинот е потребно да содржи 5 бројки");
                    }
                    // The dialog closes after every press, whether the input was accepted or not.
                    pinDialog.dismiss();
                }
            });

            final Button cancel = pinDialog.findViewById(R.id.btnCancel);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pinDialog.dismiss();
                }
            });
        }

        pinDialog.show();
    }

    private void openFingerpringDialog() {
        // Reset so that the check below reflects only the attempt InitFingerprint is about to
        // make.
        cancellationSignal = null;
        InitFingerprint();
        if (cancellationSignal == null) {
            showNoBiometricsPinDialog();
            return;
        }
        // Built once and reused on later fingerprint prompts.
        if (dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getActivity(), R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            // Cancelling the dialog also stops the sensor session through the same signal.
            dialogFingerprint.setOnCancelListener(dialogInterface -> {
                if(cancellationSignal != null)
                    cancellationSignal.cancel();
            });
            dialogFingerprint.setCancelable(true);
        }

        dialogFingerprint.show();
    }

    //Callback function second auth method login with PIN (IDC)
    public void onFinish(final PinAuthInput authInput, PinAuthInput tempInput) {
        // Does the same cleanup as onPause before generating the code; tempInput is not used.
        pinpadBuilderIDC.wipe();
        dismissPinpad();
        GenerateOTP(authInput);
    }

    private void dismissPinpad() {
        // These checks keep dismiss from running when no pinpad was built or it is already closed.
        if (mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing()) {
            mDialogFragment.dismiss();
        }
    }

    public void onError(String error) {
        Log.d("Error", "Secure input error: " + error + "\n");
    }

    public void onInputFieldSelected(int authModeIndex) {
    }

    public void onKeyPressedCountChanged(int count, int min) {
    }

    public void onOkButtonPressed() {
    }

    public void onDeleteButtonPressed() {
    }


    private void DisplayToken(String otpValue, int expiration) {
        Log.e("OTP TIME", expiration + "");
        // A one-element array lets the anonymous timer change the counter, because captured locals
        // must be effectively final.
        final int[] tt = {expiration};
        lblTokenTime.setText(getString(R.string.seconds_left, expiration));
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        // Runs for expiration seconds with one-second ticks. Example: an expiration of 20 gives a
        // 20000 ms timer; each tick decrements first, so the first tick shows 19 and sets progress
        // to 29 - 19 = 10, which grows toward the end of the 30-second step.
        otpTimer = new CountDownTimer(tt[0] * 1000, 1000) { //expiration

            public void onTick(long millisUntilFinished) {
                tt[0]--;
                Log.d("Tick", "" + tt[0]);
                lblTokenTime.setText(getString(R.string.seconds_left, tt[0]));
                layoutTokenTime.setProgress(29 - tt[0]);
            }

            // On expiry the label is cleared and a new OTP is generated with the last input, which
            // starts the next timer. Codes keep cycling until onDestroyView cancels the timer or a
            // GenerateOTP call fails.
            public void onFinish() {
                lblTokenTime.setText("");
                if(lastAuthInput != null) {
                    GenerateOTP(lastAuthInput);
                }
            }
        }.start();
    }

    /**
     * Repeats GenerateOTP's login and device steps but discards the TOTP, and neither stores the
     * input nor starts a countdown.
     */
    private void generateOtpAndAuthenticate(AuthInput input) {
        try {
            PasswordManager manager = IdpCore.getInstance().getPasswordManager();

            if (!manager.isLoggedIn()) {
                manager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }

            OathDevice device = oathService.getFactory().createSoftOathDevice(token, settings);

            device.getTotp(input);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void authenticate(String userName,String password) {
        Log.e("CALLED authenticate","true");
        // The language id comes from a string resource, so it must parse as an integer.
        final int lang = Integer.parseInt(getString(R.string.lang_id));
        String xmlParameters = AuthenticateHelper.createAuthenticateXml(requireContext());
        // The request XML is signed with the given password; userName plays no part in building
        // the request.
        String signature = AuthenticateHelper.getPaymentSignature(xmlParameters, password);

        // 8060 is the value serviceTastkFinished matches to send the parsed response to
        // handleAuthentication.
        connect(8060, ServiceTaskMethods.authenticateWithSignature(xmlParameters, signature, lang),
                new BlueResponseTypeXMLModel(new AuthenticateParser()), true, false, false, true);
    }

    private void handleAuthentication(AuthenticateResponse authenticateResponse) {
        if(authenticateResponse != null) {
            if(authenticateResponse.getAuthenticated()) {

            }
        }
    }

    @Override
    public void serviceTastkFinished(int errCode, List<?> resultList, Object[] resultSingleObject, boolean cancelTask, boolean hideWaitCursor, final HttpURLConnection con) {
        super.serviceTastkFinished(errCode, resultList, resultSingleObject, cancelTask, hideWaitCursor, con);
        switch (errCode) {
            case 8060:{
                // Expects the first result to be an AuthenticateResponse, as produced by the
                // AuthenticateParser given in authenticate; any other type fails the cast.
                handleAuthentication((AuthenticateResponse) resultList.get(0));
                break;
            }
        }
    }
}
