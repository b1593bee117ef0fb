/*
 * Produces one-time passwords from a software OATH token held in a secure container, and hands
 * each result or error to an OtpCallback. The constructor loads the token once; generateOtp then
 * chooses fingerprint or PIN entry from the stored biometric status, or opens a web page when no
 * token id file exists. Each unlock path shows its own dialog, passes the unlocked auth input and
 * a challenge to OtpHelper, and reports through authenticate or handleError. The token, the core
 * instance, the cancellation signal and the dialogs are instance state shared by these paths, so
 * initToken must succeed before any OTP can be produced.
 */
package mk.com.stb.modules.otp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvitix.api.DalviTix;
import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathDevice;
import com.welrotec.idp.mobile.otp.oath.OathFactory;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;
import com.welrotec.idp.mobile.ui.UiModule;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputBuilder;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputService;
import com.welrotec.idp.mobile.ui.secureinput.SecureKeypadListener;

import java.util.Calendar;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.software_token.UsedSoftwareToken;
import mk.com.stb.modules._web.CommonWebActivity;
import mk.com.stb.modules.mbanking.login.AuthenticateHelper;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;

/**
 * Holds one loaded token per instance; a new instance is needed to reload it after initToken
 * fails.
 */
public class OtpGenerator {

    /**
     * Set before initToken runs, so errors raised during construction already reach the caller's
     * onFailure.
     */
    private final OtpCallback otpCallback;
    /**
     * Assigned in initToken or getTokenName and used later to obtain the keypad builder; it stays
     * null if initialization throws before that step.
     */
    private SecureInputService secureInputService;
    /**
     * Taken fresh from secureInputService in generateOtp just before either PIN method, which both
     * assume it is set.
     */
    private SecureInputBuilder pinPadBuilder;
    /**
     * Shared by initFingerprint, the digest fingerprint path and the dialog's cancel listener; the
     * listener reads the field when it fires, so it stops whichever sensor session was started
     * last.
     */
    private CancellationSignal cancellationSignalFingerprint;
    /**
     * Created on the first fingerprint request and reused afterwards, so its cancel listener is
     * attached only once.
     */
    private Dialog dialogFingerprint;
    /**
     * The keypad currently shown, kept so dismissPinpad can close it after input is finished.
     */
    private DialogFragment mDialogFragment;
    /**
     * Loaded by initToken with the custom fingerprint digest; every OTP path and getExpirationTime
     * depend on it being non-null.
     */
    private SoftOathToken token;
    /**
     * Set by initSoftwareToken and reassigned from getIdpCore; its secure container factory builds
     * the password used to log in to the password manager.
     */
    private IdpCore core;

    public interface OtpCallback {
        void onSuccess(String otp);
        void onFailure(String errorMessage);
    }

    public OtpGenerator(OtpCallback callback) {
        this.otpCallback = callback;
        // Passing false keeps an already configured core instead of resetting it.
        initToken(false);
    }

    /**
     * Resets and reconfigures the core, logs in if needed, creates the services and returns the
     * name chosen by FakeUi; any exception is printed and null is returned.
     */
    public String getTokenName() {
        try {
            // Passing true always resets a configured core, so calling this discards the core
            // state initToken built.
            core = getIdpCore(true);
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();

            if (!passwordManager.isLoggedIn()) {
                SecureString softwareTokenPassword = core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                passwordManager.login(softwareTokenPassword);
            }

            // The created PIN service is not kept; it is created before the OATH service as in the
            // other setup paths.
            PinAuthService.create(AuthenticationModule.create());

            OathService oathService = OathService.create(OtpModule.create());
            secureInputService = SecureInputService.create(UiModule.create());

            return FakeUi.selectTokenName(oathService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the token by name and opens it with the fingerprint digest; a missing name or any
     * failure is reported through handleError rather than thrown, leaving token null.
     */
    private void initToken(boolean isReset) {
        try {
            core = getIdpCore(isReset);
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();

            // The secure container cannot be read until the password manager is logged in, so
            // login comes before any service is created.
            if (!passwordManager.isLoggedIn()) {
                SecureString softwareTokenPassword = core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                passwordManager.login(softwareTokenPassword);
            }

            PinAuthService.create(AuthenticationModule.create());

            OathService oathService = OathService.create(OtpModule.create());
            secureInputService = SecureInputService.create(UiModule.create());

            String tokenName = FakeUi.selectTokenName(oathService);
            byte[] fingerprintDigest = FakeAppData.getCustomFingerprintData(); // Custom Fingerprint digest

            // The name is checked against the stored list first so a missing token gives a
            // specific message instead of falling into the generic catch.
            if (oathService.getTokenManager().getTokenNames().contains(tokenName)) {
                token = (SoftOathToken) oathService.getTokenManager().getToken(tokenName, fingerprintDigest);

                // These settings are built on the factory but not passed to any device here; the
                // OTP methods create their own settings.
                SoftOathSettings oathSettings = oathService.getFactory().createSoftOathSettings();
                oathSettings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
                oathSettings.setTotpLength(6);
                oathSettings.setTotpTimestepSize(30);
                oathSettings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);
            } else {
                Log.e("OtpGenerator", "Token not found or fingerprint mismatch");
                handleError("Software token not found. Please reconfigure security.");
            }

        } catch (PasswordManagerException e) {
            Log.e("OtpGenerator", "Secure container failure: " + e.getMessage());
            handleError("Secure storage error. Please reinstall or reconfigure the app.");
        } catch (Exception e) {
            Log.e("OtpGenerator", "Token initialization error", e);
            handleError("Unexpected error occurred. Please try again.");
        }
    }

    /**
     * For example, reset false with a configured core returns it unchanged; reset true with a
     * configured core resets it and rebuilds it; an unconfigured core is always rebuilt.
     */
    private IdpCore getIdpCore(boolean reset) {
        if (reset || !IdpCore.isConfigured()) {
            // Reset is only called on a configured core; an unconfigured one is simply
            // initialized.
            if (reset && IdpCore.isConfigured()) {
                IdpCore.reset();
            }
            initSoftwareToken();
        }
        return IdpCore.getInstance();
    }

    /**
     * Builds the core from the application context; failures are only printed, so getIdpCore then
     * returns whatever IdpCore.getInstance gives.
     */
    private void initSoftwareToken() {
        try {
            core = SoftwareTokenHelper.getIdpCoreInstance(MyApp.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null digestValue means the challenge is built from the authenticate XML later, after
     * unlocking; a non-null value is used directly as the challenge.
     */
    public void generateOtp(Context context, String digestValue) {
        // Without a token id file no local token exists, so the user is sent to the web page
        // instead.
        if (SoftwareTokenHelper.getSoftwareTokenIdFile() != null) {
            BiometricSetupHelper.FingerprintStatus fingerprintStatus = BiometricSetupHelper.getSoftwareTokenFingerprintStatus(context);
            switch (fingerprintStatus) {
                case VALID:
                    Log.d("FingerprintStatus", "VALID");
                    if (digestValue == null) {
                        authenticateWithFingerprint(context);
                    } else {
                        authenticateWithFingerprintDigest(context, digestValue);
                    }
                    break;
                case NOT_CONFIGURED:
                    Log.d("FingerprintStatus", "NOT_CONFIGURED");
                    // The PIN methods read pinPadBuilder, so it must be assigned here before
                    // either is called.
                    pinPadBuilder = secureInputService.getSecureInputBuilder();
                    if (digestValue == null) {
                        authenticateWithPin(context);
                    } else {
                        authenticateWithPinDigest(context, digestValue);
                    }
                    break;
                // A changed enrolment disables biometrics and falls back to PIN without waiting
                // for the disable result; the toast appears only if disabling succeeds and errors
                // are ignored.
                case CHANGED:
                    Log.d("FingerprintStatus", "CHANGED");
                    BiometricSetupHelper biometricSetupHelper = new BiometricSetupHelper(context);
                    biometricSetupHelper.disableBiometrics(new BiometricSetupHelper.DisableBiometricCallback() {
                        @Override
                        public void onSuccess() {
                            Api.showToast(DalviTix.getString(R.string.biometrics_change_detected));
                        }

                        @Override
                        public void onError(Exception e) {
                            // nothing
                        }
                    });
                    pinPadBuilder = secureInputService.getSecureInputBuilder();
                    if (digestValue == null) {
                        authenticateWithPin(context);
                    } else {
                        authenticateWithPinDigest(context, digestValue);
                    }
                    break;
            }
        } else {
            showOtpWebView(context);
        }
    }

    /**
     * Flags the missing token on the application object before opening the web activity titled
     * with the software token string.
     */
    public void showOtpWebView(Context context) {
        MyApp.getInstance().setIsMissingToken(true);
        CommonWebActivity.startActivity(context, DalviTix.getString(R.string.software_token), true, "https://epin.bank.example/?otpCode");
    }

    /**
     * Unlocks with the stored activation PIN, generates a throwaway TOTP with default settings and
     * returns the lifespan the device reports for it; any exception makes it return 28.
     */
    public int getExpirationTime() {
        PinAuthInput userFirstInput = MyApp.getInstance().getActivationPin();
        try {
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();

            if (!passwordManager.isLoggedIn()) {
                // Uses the core field set during construction, so this depends on the constructor
                // having run initToken.
                SecureString softwareTokenPassword = core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                passwordManager.login(softwareTokenPassword);
            }

            PinAuthService.create(AuthenticationModule.create());

            OathService oathService = OathService.create(OtpModule.create());

            SoftOathSettings settings = oathService.getFactory().createSoftOathSettings();
            OathDevice device = oathService.getFactory().createSoftOathDevice(token, settings);
            // An OTP has to be generated so that its lifespan can be read
            device.getTotp(userFirstInput);

            int lifeTimeOfTheToken = device.getLastOtpLifespan();
            Log.d("OtpTime", String.valueOf(lifeTimeOfTheToken));

            return lifeTimeOfTheToken;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 28;
    }

    /**
     * initFingerprint starts the sensor with bioFPCallbacks before the dialog is shown, so a match
     * ends in the shared callback, which builds its challenge from the authenticate XML.
     */
    private void authenticateWithFingerprint(Context context) {
        initFingerprint();

        if (dialogFingerprint == null) {
            dialogFingerprint = new Dialog(context, R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
            // Cancelling the dialog also stops the sensor session so no late callback produces an
            // OTP.
            dialogFingerprint.setOnCancelListener(dialog -> {
                if (cancellationSignalFingerprint != null) {
                    cancellationSignalFingerprint.cancel();
                }
            });
        }

        dialogFingerprint.show();
    }

    /**
     * Styles the keypad for a PIN of exactly five digits and shows it; the challenge is built only
     * after entry finishes.
     */
    private void authenticateWithPin(Context context) {
        pinPadBuilder.setFirstLabel(context.getString(R.string.software_token_enter_payment_pin2));
        pinPadBuilder.setLabelColor(Api.getColor(R.color.stb_pink));
        pinPadBuilder.setKeyFontSize(25);
        pinPadBuilder.setSubscriptFontSize(17);
        pinPadBuilder.setKeypadFrameColor(Api.getColor(R.color.stb_pink));
        // Minimum and maximum are both 5, so only a five-digit PIN completes input.
        pinPadBuilder.setMaximumAndMinimumInputLength(5, 5);
        pinPadBuilder.setInputFieldBorderColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(R.color.stb_pink));
        pinPadBuilder.setInputFieldBackgroundColor(SecureInputBuilder.UiControlFocusState.FOCUSED, Api.getColor(com.galtador.d1.core.R.color.white));
        pinPadBuilder.setKeyColor(SecureInputBuilder.UiControlState.NORMAL, Api.getColor(R.color.stb_pink));
        pinPadBuilder.setLogoImage(R.drawable.home_logo_top);

        pinPadBuilder.showTopScreen(true);
        Bitmap bitmap = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.drawable.background_logo);
        pinPadBuilder.setScreenBackgroundImage(bitmap, SecureInputBuilder.ImageMode.CENTER);
        pinPadBuilder.setScreenBackgroundColor(Api.getColor(com.galtador.d1.core.R.color.white));
        pinPadBuilder.setDialogHeightToScreenRatio(0.8f);
        pinPadBuilder.setDialogWidthToScreenRatio(0.8f);
        pinPadBuilder.setDeleteButtonText("<");
        pinPadBuilder.setOkButtonText("OK");
        pinPadBuilder.setButtonPressVisibility(true);

        mDialogFragment = pinPadBuilder
                .buildKeypad(false, false, true, new SecureKeypadListener() {
                    @Override
                    public void onError(String error) {
                        // Keypad errors are logged and reported to the callback.
                        Log.e("OtpUtil", error);
                        handleError(error);
                    }

                    @Override
                    public void onFinish(PinAuthInput userFirstInput, PinAuthInput userSecondInput) {
                        // Wiping the builder and closing the keypad come before OTP generation so
                        // the keypad is gone whether or not generation succeeds.
                        pinPadBuilder.wipe();
                        dismissPinpad();
                        // The challenge is computed at this moment from the current context, not
                        // when the keypad opened.
                        String challenge = OtpHelper.getDigestValue(AuthenticateHelper.createAuthenticateXml(context));
                        String otp = OtpHelper.generateOtp(userFirstInput, token, challenge);
                        authenticate(otp);
                    }

                    @Override
                    public void onInputFieldSelected(int i) {
                        // nothing
                    }

                    @Override
                    public void onKeyPressedCountChanged(int i, int j) {
                        // nothing
                    }

                    @Override
                    public void onOkButtonPressed() {
                        // nothing
                    }

                    @Override
                    public void onDeleteButtonPressed() {
                        // nothing
                    }
                })
                .getDialogFragment();
        // The context must be an AppCompatActivity; any other Context type fails this cast.
        AppCompatActivity activity = (AppCompatActivity) context;
        FragmentManager fm = activity.getSupportFragmentManager();
        mDialogFragment.show(fm, "SECURE PIN");
    }

    /**
     * Same dialog handling as authenticateWithFingerprint, but it then runs its own sensor session
     * whose callbacks use the supplied digest as the challenge.
     */
    private void authenticateWithFingerprintDigest(Context context, String digestValue) {
        initFingerprint();

        if (dialogFingerprint == null) {
            dialogFingerprint = new Dialog(context, R.style.MyDialog);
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
        BioFingerprintAuthService bioFingerprintAuthService = BioFingerprintAuthService.create(AuthenticationModule.create());
        // initFingerprint may already have started a session bound to bioFPCallbacks; cancelling
        // it leaves only the session below, so the given digest is the one used.
        if (cancellationSignalFingerprint != null) {
            cancellationSignalFingerprint.cancel();
        }
        cancellationSignalFingerprint = new CancellationSignal();
        bioFingerprintAuthService.getBioFingerprintContainer().authenticateUser(token, cancellationSignalFingerprint, new BioFingerprintAuthenticationCallbacks() {
            @Override
            public void onStartFPSensor() {

            }

            @Override
            public void onSuccess(BioFingerprintAuthInput authInput) {

                dialogFingerprint.dismiss();
                String totp = OtpHelper.generateOtp(authInput, token, digestValue);
                authenticate(totp);
            }

            @Override
            public void onError(IdpException e) {
                dialogFingerprint.dismiss();
                handleError(e.getMessage());
            }

            @Override
            public void onAuthenticationFailed() {
                dialogFingerprint.dismiss();
                if (cancellationSignalFingerprint != null)
                    cancellationSignalFingerprint.cancel();
                handleError("Fingerprint authentication failed");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {

            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

            }

            @Override
            public void onAuthenticationSucceeded() {

            }
        });
    }

    /**
     * Unlike authenticateWithPin it only sets the label and the five-digit length, and it uses the
     * caller's digest as the challenge.
     */
    private void authenticateWithPinDigest(Context context, String digestValue) {
        pinPadBuilder.setFirstLabel(context.getString(R.string.software_token_enter_payment_pin2));
        pinPadBuilder.setMaximumAndMinimumInputLength(5, 5);

        mDialogFragment = pinPadBuilder
                .buildKeypad(false, false, true, new SecureKeypadListener() {
                    @Override
                    public void onError(String error) {
                        handleError(error);
                    }

                    @Override
                    public void onFinish(PinAuthInput userFirstInput, PinAuthInput userSecondInput) {
                        pinPadBuilder.wipe();
                        dismissPinpad();

                        String otp = OtpHelper.generateOtp(userFirstInput, token, digestValue);
                        authenticate(otp);
                    }

                    @Override
                    public void onInputFieldSelected(int i) {
                        // nothing
                    }

                    @Override
                    public void onKeyPressedCountChanged(int i, int j) {
                        // nothing
                    }

                    @Override
                    public void onOkButtonPressed() {
                        // nothing
                    }

                    @Override
                    public void onDeleteButtonPressed() {
                        // nothing
                    }
                })
                .getDialogFragment();

        ((AppCompatActivity) context).getSupportFragmentManager()
                .beginTransaction()
                .add(mDialogFragment, "SECURE PIN")
                .commitAllowingStateLoss();
    }


    /**
     * Unlocks the given token and returns a TOTP when challenge is null or an OCRA response to the
     * challenge otherwise; the parameter token is used, not the field, and any exception returns
     * null.
     */
    public SecureString generateOtp(AuthInput authInput, SoftOathToken token, SecureString challenge) {
        SecureString tokenValue = null;

        try {
            // Rebuilds the core field each call so the login below has a container factory to use.
            initSoftwareToken();
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();

            if (!passwordManager.isLoggedIn()) {
                SecureString softwareTokenPassword = core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                passwordManager.login(softwareTokenPassword);
            }

            OathService oathService = OathService.create(OtpModule.create());

            OathFactory oathFactory = oathService.getFactory();
            SoftOathSettings settings = oathFactory.createSoftOathSettings();
            // The OCRA suite from SoftwareTokenHelper must be on the settings before the device is
            // built, or the OCRA branch has no suite to apply.
            settings.setOcraSuite(IdpCore.getInstance().getSecureContainerFactory().fromString(SoftwareTokenHelper.CFG_OTP_OCRA_SUITE));

            OathDevice device = oathFactory.createSoftOathDevice(token, settings);

            if (challenge == null) {
                tokenValue = device.getTotp(authInput);
            } else {
                // Only the challenge is supplied; the three trailing arguments are passed as null.
                tokenValue = device.getOcraOtp(authInput, challenge, null, null, null);
            }

            // Lifespan is read after generation because the device reports it for the last OTP it
            // produced.
            int lifeTimeOfTheToken = device.getLastOtpLifespan();
            // Records the value with the current time and its lifespan on the application object
            // before returning it.
            MyApp.getInstance().setUsedSoftwareToken(new UsedSoftwareToken(tokenValue.toString(), Calendar.getInstance().getTime(), lifeTimeOfTheToken, false));
            return tokenValue;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts a sensor session only when fingerprint is supported and configured on the device and
     * the token has multi-auth enabled with the fingerprint mode active; otherwise nothing starts
     * and failures are only printed.
     */
    private void initFingerprint() {
        try {
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();

            if (!passwordManager.isLoggedIn()) {
                SecureString softwareTokenPassword = core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                passwordManager.login(softwareTokenPassword);
            }

            BioFingerprintAuthService bioFingerprintAuthService = BioFingerprintAuthService.create(AuthenticationModule.create());
            BioFingerprintAuthMode bioFingerprintAuthMode = bioFingerprintAuthService.getAuthMode();

            if (bioFingerprintAuthService.isSupported() && bioFingerprintAuthService.isConfigured() &&
                    (token.isMultiAuthModeEnabled() && token.isAuthModeActive(bioFingerprintAuthMode))) {
                cancellationSignalFingerprint = new CancellationSignal();
                bioFingerprintAuthService.getBioFingerprintContainer().authenticateUser(token, cancellationSignalFingerprint, bioFPCallbacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissPinpad() {
        // Each check avoids dismissing a fragment whose dialog was never created or is already
        // closed.
        if (mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing()) {
            mDialogFragment.dismiss();
        }
    }

    /**
     * Both reporting helpers do nothing when no callback was given.
     */
    private void authenticate(String otp) {
        if (otpCallback != null)
            otpCallback.onSuccess(otp);
    }

    private void handleError(String errorMessage) {
        if (otpCallback != null)
            otpCallback.onFailure(errorMessage);
    }

    /**
     * Field initializers run before the constructor body, so this exists even when initToken
     * triggers callbacks during construction.
     */
    private final BioFingerprintAuthenticationCallbacks bioFPCallbacks = new BioFingerprintAuthenticationCallbacks() {
        @Override
        public void onStartFPSensor() {
            // nothing
        }

        @Override
        public void onSuccess(BioFingerprintAuthInput authInput) {
            if (dialogFingerprint != null) {
                dialogFingerprint.dismiss();
            }
            // The application context is used because no activity context is kept in this
            // callback.
            String challenge = OtpHelper.getDigestValue(AuthenticateHelper.createAuthenticateXml(MyApp.getInstance().getApplicationContext()));
            String otp = OtpHelper.generateOtp(authInput, token, challenge);
            authenticate(otp);
        }

        @Override
        public void onError(IdpException exception) {
            exception.printStackTrace();
            if (dialogFingerprint != null) {
                dialogFingerprint.dismiss();
            }
            handleError(exception.getMessage());
        }

        // Closes the dialog and cancels the session so one failed match ends the attempt with an
        // error.
        @Override
        public void onAuthenticationFailed() {
            if (dialogFingerprint != null) {
                dialogFingerprint.dismiss();
            }

            if (cancellationSignalFingerprint != null) {
                cancellationSignalFingerprint.cancel();
            }
            handleError("Fingerprint authentication failed");
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {

        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

        }

        @Override
        public void onAuthenticationSucceeded() {

        }
    };
}
