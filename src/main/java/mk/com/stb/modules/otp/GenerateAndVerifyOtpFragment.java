/*
 * Runs the step that moves an existing software token to a new service: the user proves identity
 * with a fingerprint or a PIN, the token produces a time-based one-time code, and that code is
 * sent to the server with the stored token id. initToken builds the token objects once, when the
 * layout is set up. The Activate button then picks a path from the fingerprint status. A valid
 * fingerprint first unlocks two new-PIN fields, while a changed or missing one opens the secure
 * PIN pad, whose onFinish continues the flow. Both paths meet in GenerateOTP, which may wait out a
 * previous code's lifespan before startSoftwareTokenPayment reads the code and calls
 * migrateToIdCloud. The server reply arrives in serviceTastkFinished as task 8055, which stores
 * the returned values and closes the activity.
 */
package mk.com.stb.modules.otp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.activities.BlueMasterActivity;
import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.service_task_api.BlueResponseTypeXMLModel;
import com.dalvitix.fragments.BlueMasterContentFragment;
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
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.models.migration.IdCloudMigrationResponse;
import mk.com.stb.models.migration.MessageTypeId;
import mk.com.stb.models.software_token.UsedSoftwareToken;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;
import mk.com.stb.parsers.IdCloudMigrationParser;

/**
 * Acts as its own secure keypad listener, so the PIN pad it builds reports the entered PIN back
 * through onFinish.
 */
public class GenerateAndVerifyOtpFragment extends BlueMasterContentFragment implements SecureKeypadListener {

    private BlueTextView btnForgotPin;
    private Button btnActivate;
    private BlueEditText tbNewPin, tbNewPinConfirm;
    /**
     * Both dialogs are built on first use and reused on later calls instead of being rebuilt.
     */
    private Dialog pinDialog, dialogFingerprint;
    /**
     * Its secure container factory turns the stored password into the form that the password
     * manager login takes, both before a code is read and before a fingerprint session starts.
     */
    private IdpCore core;
    /**
     * TOTP settings are built once in initToken and paired with token each time
     * startSoftwareTokenPayment creates a device.
     */
    private SoftOathSettings settings;
    private SecureInputBuilder pinPadBuilder;
    private SecureInputService secureInputService;
    /**
     * Only a successful fingerprint scan in InitFingerprint sets this. It stays null on the PIN
     * pad paths, so GenerateOTP then reads the code with the PIN.
     */
    private BioFingerprintAuthInput bioFingerprintAuthInput;
    private BioFingerprintAuthService bioFPAuthSvc;
    /**
     * A new signal is made for each sensor session, and it stays null when InitFingerprint cannot
     * start one. openFingerprintDialog relies on that null to choose the PIN pad.
     */
    CancellationSignal cancellationSignalFingerprint;
    private AuthenticationModule authenticationModule;
    private UiModule uiModule;
    private PinAuthService pinAuthService;
    private OathService oathService;
    private OtpModule otpModule;
    private String tokenName;
    /**
     * Loaded by tokenName in initToken. Every code read, fingerprint session and auth mode check
     * in this class goes through this token.
     */
    private SoftOathToken token;
    /**
     * GenerateOTP stores the PIN here so that serviceTastkFinished, which runs only after the
     * server replies, can still hand it to the application.
     */
    private PinAuthInput currentPinAuthInput;
    private FragmentManager mFragmentManager;
    /**
     * Holds the keypad dialog last shown, so dismissPinpad can close it after onFinish.
     */
    private DialogFragment mDialogFragment;
    /**
     * Extra data passed together with tokenName when initToken looks up the token.
     */
    private byte[] fingerprintData;


    @Override
    protected int getViewLayout() {
        return R.layout.fragment_generate_and_verify_otp;
    }

    @Override
    protected void setupLayout(View view) {
        super.setupLayout(view);
        tbNewPin = view.findViewById(R.id.tbNewPin);
        tbNewPinConfirm = view.findViewById(R.id.tbNewPinConfirm);
        btnForgotPin = view.findViewById(R.id.btnForgotPin);
        btnActivate = view.findViewById(R.id.btnActivate);
        // Called after btnActivate is bound, because initToken's failure path disables that
        // button.
        initToken();

        //hide forgot pin button if fingerprint is set up, show it otherwise
        if (Api.hasSoftwareTokenFingerprint())
            btnForgotPin.setVisibility(View.GONE);
        else
            btnForgotPin.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        // Opens the PIN recovery page in the shared web activity. setupLayout hides this button
        // when a fingerprint is set up, and setupPinInputLayout hides it once the new-PIN fields
        // appear.
        btnForgotPin.setOnClickListener(view -> {
            CommonWebActivity.startActivity(getActivity(), getString(R.string.software_token), true, "https://epin.bank.example/?otpCode");
        });

        btnActivate.setOnClickListener(view -> {

                // The fingerprint status is read again on every press, so a change made after the
                // screen opened is still seen here.
                switch (BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext())) {
                    case VALID:
                        Log.d("FingerprintStatus", "VALID");

                        //insert pin code to complete registration
                        if (tbNewPin != null && tbNewPin.getVisibility() == View.VISIBLE && tbNewPinConfirm != null && tbNewPinConfirm.getVisibility() == View.VISIBLE)
                        {
                            // The new-PIN fields become visible only through setupPinInputLayout,
                            // after a fingerprint scan succeeds. A later press therefore checks
                            // the new PIN instead of starting another scan.
                            validateNewPin();
                        } else {
                            showPinDialogBeforeMigration();
                        }

                        break;
                    case CHANGED:
                        Log.d("FingerprintStatus", "CHANGED");
                        new BiometricSetupHelper(requireContext()).disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
                            @Override
                            public void onSuccess() {
                                Api.showToast(getString(R.string.biometrics_change_detected));
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                        // The PIN pad is opened right after the disable request is issued, not
                        // from the request's callbacks.
                        pinPadBuilder = secureInputService.getSecureInputBuilder();
                        showSecurePinPad();

                        break;
                    case NOT_CONFIGURED:
                        Log.d("FingerprintStatus", "NOT_CONFIGURED");
                        pinPadBuilder = secureInputService.getSecureInputBuilder();
                        showSecurePinPad();
                        break;
                }
        });
    }

    /**
     * Stops at the first broken rule and shows one toast per press. The rules, in order: both
     * fields filled, both equal, at least five characters, not all the same, not a palindrome, not
     * consecutive. A value that breaks several rules, such as one that is both all-same and a
     * palindrome, gets only the earliest message.
     */
    private void validateNewPin() {
        if (tbNewPin == null || tbNewPin.getValue() == null || tbNewPin.getValue().equals("") || tbNewPinConfirm == null || tbNewPinConfirm.getValue() == null || tbNewPinConfirm.getValue().equals(""))
        {
            Api.showToast(MyApp.getInstance().getString(R.string.software_token_enter_payment_pin));
            return;
        }

        if (!tbNewPinConfirm.getValue().equals(tbNewPin.getValue()))
        {
            Api.showToast(MyApp.getInstance().getString(R.string.software_token_err_pin_is_not_same));
            return;
        }


        if (tbNewPin.getValue().length() < 5)
        {
            Api.showToast(getString(R.string.software_token_err_pin_length));
            return;
        } else if (Api.allCharactersSame(tbNewPin.getValue()))
        {
            Api.showToast(getString(R.string.software_token_err_pin_same_number));
            return;

        } else if (Api.isPalindrome(tbNewPin.getValue()))
        {
            Api.showToast(getString(R.string.software_token_err_pin_palindrom));
            return;
        } else if (Api.isConsecutiveNumbers(tbNewPin.getValue()))
        {
            Api.showToast(getString(R.string.software_token_err_pin_consecutive_numbers));
            return;
        }
        // When a fingerprint scan has set bioFingerprintAuthInput, GenerateOTP reads the code with
        // that input, and this PIN is only kept for the server reply.
        PinAuthInput pinAuthInput = pinAuthService.createAuthInput(tbNewPin.getValue().toString());
        GenerateOTP(bioFingerprintAuthInput, pinAuthInput);

    }

    /**
     * Checks the fingerprint status a second time. VALID starts a sensor session, while CHANGED or
     * NOT_CONFIGURED goes to the PIN pad. Any exception is only logged, and the screen stays as it
     * was.
     */
    private void showPinDialogBeforeMigration() {
        try {

            switch (BiometricSetupHelper.getSoftwareTokenFingerprintStatus(requireContext())) {
                case VALID:
                    Log.d("FingerprintStatus", "VALID");
                    openFingerprintDialog();

                    break;
                case CHANGED:
                    Log.d("FingerprintStatus", "CHANGED");
                    new BiometricSetupHelper(requireContext()).disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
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

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The secure PIN pad is tried first. If getting its builder throws ActivationException, the
     * plain PIN dialog is shown instead.
     */
    private void showNoBiometricsPinDialog() {
        try {
            pinPadBuilder = secureInputService.getSecureInputBuilder();
            showSecurePinPad();
        } catch (ActivationException e) {
            e.printStackTrace();
            showPinDialog();
        }
    }

    private void initToken() {
        try {
            // Each step needs the one before it: the services are created from their modules, and
            // both the token lookup and the settings factory go through oathService.
            core = SoftwareTokenHelper.getIdpCoreInstance(requireContext());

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
            // Codes are six digits long and change every 30 seconds. For example, a code read 29
            // seconds into a step has one second left.
            settings.setTotpLength(6);
            settings.setTotpTimestepSize(30);
            settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);
        } catch (Exception e) {
            Log.e("GenerateAndVerifyOtpFragment", "initToken failed", e);
            // Any failure here can leave token or settings unset, so Activate is disabled and the
            // code paths that use them cannot start.
            btnActivate.setEnabled(false);
            Api.showToast(getString(R.string.software_token_activate_error));
        }
    }

    /**
     * Plain-layout fallback used when the secure keypad cannot be built. It is not cancelable, so
     * only its own OK and Cancel buttons close it.
     */
    private void showPinDialog() {
        if (pinDialog == null) {
            pinDialog = new Dialog(getContext(), R.style.MyDialog);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView(R.layout.layout_pin_software_token_dialog);
            pinDialog.setCancelable(false);

            final BlueEditText tbPin = pinDialog.findViewById(R.id.tbPin);
            ImageView imgFingerprint = pinDialog.findViewById(R.id.imgFingerprint);
            try {

                // The fingerprint icon is shown when the token has the fingerprint mode active. If
                // this check throws, the icon keeps the visibility set in the layout.
                BioFingerprintAuthMode authMode = bioFPAuthSvc.getAuthMode();
                if (token.isAuthModeActive(authMode)) {
                    imgFingerprint.setVisibility(View.VISIBLE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Button btnOk = pinDialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(view -> {

                // This dialog needs at least four characters. The secure pad, by contrast, takes
                // exactly five. The code is then read with the PIN alone.
                if (tbPin.getText().toString().length() < 4) {
                    Api.showToast(getString(R.string.pin_validation_message));
                    return;
                }
                pinDialog.dismiss();
                GenerateOTP(null, pinAuthService.createAuthInput(tbPin.getText().toString()));
            });



            Button btnCancel = pinDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(view -> {
                pinDialog.dismiss();
            });


        }
        // Shown on every call, whether the dialog was just built or reused.
        pinDialog.show();
    }

    /**
     * Styles the secure keypad and shows it as a dialog fragment. pinPadBuilder must already come
     * from secureInputService, and each caller sets it just before calling this.
     */
    private void showSecurePinPad() {
        pinPadBuilder.setFirstLabel(getString(R.string.software_token_enter_payment_pin2));
        pinPadBuilder.setLabelColor(Api.getColor(R.color.stb_pink));
        pinPadBuilder.setKeyFontSize(25);
        pinPadBuilder.setSubscriptFontSize(17);
        pinPadBuilder.setKeypadFrameColor(Api.getColor(R.color.stb_pink));
        // The minimum and maximum are both five, so the keypad accepts exactly five digits.
        pinPadBuilder.setMaximumAndMinimumInputLength(5, 5);
        pinPadBuilder.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink)); // enable the background color should be that of the input borders
        pinPadBuilder.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white)); // set the background color as white so we are not surprised by the input field background in focused mode.
        pinPadBuilder.setKeyColor(SecureInputBuilder.UiControlState.NORMAL, Api.getColor(R.color.stb_pink));
        pinPadBuilder.setLogoImage(R.drawable.home_logo_top);
        pinPadBuilder.showTopScreen(true);
        Bitmap mapS = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
        pinPadBuilder.setScreenBackgroundImage(mapS, SecureInputBuilder.ImageMode.CENTER);
        pinPadBuilder.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));
        // The keypad dialog takes 80% of the screen's height and 80% of its width.
        pinPadBuilder.setDialogHeightToScreenRatio(0.8f);
        pinPadBuilder.setDialogWidthToScreenRatio(0.8f);
        pinPadBuilder.setDeleteButtonText("<");
        pinPadBuilder.setOkButtonText("OK");
        pinPadBuilder.setButtonPressVisibility(true);
        // The host must be a BlueMasterActivity, because the keypad is shown through its support
        // fragment manager.
        mFragmentManager = ((BlueMasterActivity) getContext()).getSupportFragmentManager();
        // Passing this fragment as the listener means onFinish receives the entered PIN.
        mDialogFragment = pinPadBuilder.buildKeypad(false, false, true, this).getDialogFragment();
        mDialogFragment.show(mFragmentManager, "SECURE PIN");
    }

    private void openFingerprintDialog() {
        // A fresh sensor session and CancellationSignal are started on every open, while the
        // dialog itself is created only once. The cancel listener cancels whichever signal is
        // current. Without a sensor session the PIN pad is used instead.
        cancellationSignalFingerprint = null;
        InitFingerprint();
        if (cancellationSignalFingerprint == null) {
            showNoBiometricsPinDialog();
            return;
        }
        if (this.dialogFingerprint == null) {
            dialogFingerprint = new Dialog(getContext(), R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
            dialogFingerprint.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if (cancellationSignalFingerprint != null)
                        cancellationSignalFingerprint.cancel();

                }
            });

        }
        dialogFingerprint.show();
    }

    /**
     * Stores the PIN first. If the app's last recorded code is marked used and has a non-zero
     * wait, a progress dialog is shown and the code read is delayed by that wait. Otherwise the
     * read starts at once. For example, a recorded wait of 12000 posts the read 12 seconds later
     * on this thread's Handler.
     */
    private void GenerateOTP(AuthInput fingerprintAuthInput, PinAuthInput pinAuthInput) {
        try {
            currentPinAuthInput = pinAuthInput;


        UsedSoftwareToken usedSoftwareToken = MyApp.getInstance().getUsedSoftwareToken();

        if(usedSoftwareToken != null && usedSoftwareToken.isUsed() && usedSoftwareToken.getMilisecondsWait() != 0)
        {
            ProgressDialog dialog = ProgressDialog.show(getContext(), "",
                    getString(R.string.loading), true);
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The progress dialog closes before the delayed read begins. An exception
                        // in the read is only logged.
                        dialog.dismiss();
                        startSoftwareTokenPayment(fingerprintAuthInput, pinAuthInput);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }, usedSoftwareToken.getMilisecondsWait());

        }
        else
        {
            // Logs why no delay applies when a record exists: either it is not marked used, or its
            // wait is zero.
            if(usedSoftwareToken != null) {
                Log.e("WAIT TIME", "" + usedSoftwareToken.getMilisecondsWait());
                Log.e("IS USED", "" + usedSoftwareToken.isUsed());
            }
            startSoftwareTokenPayment(fingerprintAuthInput, pinAuthInput);
        }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


    }

    /**
     * Builds a device from token and settings and reads one code, using the fingerprint input when
     * it is given and the PIN otherwise. The code is saved as an unused record before it is sent
     * to the server. Any failure ends in the activation error toast.
     */
    private void startSoftwareTokenPayment(AuthInput fingerprintAuthInput, AuthInput pinAuthInput) {
        try {

            // The session is opened only when the password manager is not logged in yet. An
            // existing session is reused.
            PasswordManager pm = IdpCore.getInstance().getPasswordManager();
            if (!pm.isLoggedIn()) {
                pm.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));

            }

            OathDevice dev = oathService.getFactory().createSoftOathDevice(token, settings);
            SecureString totp = null;
            if (fingerprintAuthInput != null) {
                totp = dev.getTotp(fingerprintAuthInput);
            } else {
                totp = dev.getTotp(pinAuthInput);
            }

            // The lifespan of the code just read becomes the wait that a later GenerateOTP call
            // passes to postDelayed.
            int milisecondsWait = dev.getLastOtpLifespan();

            UsedSoftwareToken usedSoftwareToken = new UsedSoftwareToken(totp.toString(),
                    Calendar.getInstance().getTime(), milisecondsWait, false);

            MyApp.getInstance().setUsedSoftwareToken(usedSoftwareToken);

            migrateToIdCloud(totp.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            Api.showToast(getString(R.string.software_token_activate_error));
        }
    }

    /**
     * Without a stored token id nothing is sent, and only a log line is written. Otherwise the id
     * and the code go out as task 8055, the task number both service callbacks below check for.
     */
    private void migrateToIdCloud(String otp) {
        String tokenId = SoftwareTokenHelper.getSoftwareToken();
        if (tokenId == null) {
            Log.e("TOKEN ID", "Not present");
            return;
        }
        connect(8055, ServiceTaskMethods.migrateUserToIdCloud(tokenId, otp),
                new BlueResponseTypeXMLModel(new IdCloudMigrationParser()), true, false, false, true);
    }

    /**
     * Logs in to the password manager if needed and creates the fingerprint service. When the
     * checks below pass, it starts a sensor session, and the callbacks defined here end that
     * session.
     */
    private void InitFingerprint() {
        try {
            PasswordManager pm = IdpCore.getInstance().getPasswordManager();
            if (!pm.isLoggedIn()) {
                pm.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));

            }

            // onSuccess keeps the fingerprint result and reveals the new-PIN fields instead of
            // reading a code. The user therefore still sets a PIN and presses Activate again.
            BioFingerprintAuthenticationCallbacks bioFPcallback = new BioFingerprintAuthenticationCallbacks() {
                @Override
                public void onSuccess(BioFingerprintAuthInput bioFingerprintAuthInput) {
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                    GenerateAndVerifyOtpFragment.this.bioFingerprintAuthInput = bioFingerprintAuthInput;
                    setupPinInputLayout();
                }

                // SDK errors close the dialog and show the fingerprint error toast.
                @Override
                public void onError(IdpException e) {
                    e.printStackTrace();

                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }

                @Override
                public void onStartFPSensor() {

                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                }

                @Override
                public void onAuthenticationSucceeded() {

                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                }

                /**
                 * Called when a fingerprint is valid but not recognized.
                 */
                @Override
                public void onAuthenticationFailed() {
                    // A rejected finger ends the whole session by cancelling its signal, so a
                    // retry needs another press of Activate.
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                    if (cancellationSignalFingerprint != null) {
                        cancellationSignalFingerprint.cancel();
                    }
                    Api.showToast(getString(R.string.software_token_fingerprint_error));
                }

            };


            try {

                // Kept in bioFPAuthSvc, which showPinDialog later reads for its icon check.
                bioFPAuthSvc = BioFingerprintAuthService.create(authenticationModule);
                BioFingerprintAuthMode authMode = bioFPAuthSvc.getAuthMode();

                // Authentication starts only when all four conditions hold. Otherwise no sensor
                // session runs and openFingerprintDialog uses the PIN pad instead.
                if (bioFPAuthSvc.isSupported() && bioFPAuthSvc.isConfigured() && token.isMultiAuthModeEnabled() && token.isAuthModeActive(authMode)) {
                    cancellationSignalFingerprint = new CancellationSignal();
                    bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(token, cancellationSignalFingerprint, bioFPcallback);
                }


            } catch (Exception ex) {
                // A failure before the signal is created leaves cancellationSignalFingerprint
                // null, which sends openFingerprintDialog to the PIN pad.
                Log.e("GRESKA", "1");
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches the screen to new-PIN entry. After this, the VALID branch of the Activate listener
     * calls validateNewPin.
     */
    private void setupPinInputLayout() {

        //hide "forgot pin" text and display two edit texts for PIN input

        tbNewPin.setVisibility(View.VISIBLE);
        tbNewPinConfirm.setVisibility(View.VISIBLE);
        btnForgotPin.setVisibility(View.GONE);

    }

    /**
     * Called by the secure keypad with the entered PIN. The builder is wiped and the pad closed
     * before the code is read with the PIN alone.
     */
    @Override
    public void onFinish(PinAuthInput pin, PinAuthInput confirmPin) {
        pinPadBuilder.wipe();
        dismissPinpad();
        GenerateOTP(null, pin);

    }

    /**
     * These keypad events need no handling. Only onFinish and onError act.
     */
    @Override
    public void onDeleteButtonPressed() {

    }

    @Override
    public void onOkButtonPressed() {

    }

    @Override
    public void onError(String errorMessage) {
        Log.e(getTag(), errorMessage);
    }

    /**
     * Dismisses the PIN Pad if it is showing.
     */
    private void dismissPinpad() {

        if (mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing()) {
            mDialogFragment.dismiss();
        }
    }

    @Override
    protected void setHeader(Toolbar mToolbar) {
        super.setHeader(mToolbar);

        mToolbar.setTitle(R.string.activate_m_token);
    }

    @Override
    public boolean isObserver() {
        return true;
    }

    /**
     * Handles only the reply to task 8055. On success it may show an information message, stores
     * the returned PIN and registration code, records the new token name, and hands the PIN used
     * for this run to the application as both migration and activation PIN, then closes the
     * activity. On failure it shows the shared token error.
     */
    @Override
    public void serviceTastkFinished(int task, List<?> data, Object[] object, boolean useCache, boolean saveCache, HttpURLConnection connection) {
        super.serviceTastkFinished(task, data, object, useCache, saveCache, connection);
        if (task == 8055) {
            IdCloudMigrationResponse response = (IdCloudMigrationResponse) data.get(0);
            if (response.isMigrationSuccess()) {

                String message = response.getMessage();

                // The message is shown only when it has the information type and is not empty.
                if (Objects.equals(response.getMessageTypeId(), MessageTypeId.INFORMATION.id) && message != null && !message.isEmpty())
                    Api.showToast(message);

                // Save sms code and registration code in storage
                Api.saveObjectToStorage(response.getPin(), "STB_sms_code");
                Api.saveObjectToStorage(response.getRegistrationCode(), "STB_registration_code");
                SoftwareTokenHelper.setSoftwareTokenNewIdFile(response.getTokenName());
                MyApp.getInstance().setMigrationPin((PinAuthInput) currentPinAuthInput);
                /**
                 * Always set activation pin - this is user pin and it may not be pin entered for pin token OTP
                 */
                MyApp.getInstance().setActivationPin(currentPinAuthInput);
                getActivity().finish();

            } else {
                SoftwareTokenHelper.showTokenFailedError(requireContext(), null, null);
            }
        }
    }

    @Override
    public void serviceTastkConnectionError(int task, String codeString, Object[] object, boolean useCache, boolean saveCache, HttpURLConnection connection) {
        super.serviceTastkConnectionError(task, codeString, object, useCache, saveCache, connection);

        // A connection failure on task 8055 clears the app's migration-in-progress flag and shows
        // the activation error toast.
        if (task == 8055) {
            MyApp.getInstance().setIsMigrationInProgress(false);
            Api.showToast(getString(R.string.software_token_activate_error));
        }
    }

    @Override
    public void onInputFieldSelected(int indexSelectedField) {

    }

    @Override
    public void onKeyPressedCountChanged(int pinLength, int confirmPinLength) {

    }
}
