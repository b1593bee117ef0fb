/*
 * Produces a one-time password by unlocking a software token with either a fingerprint or a
 * 5-digit PIN on a secure keypad, and hands the result to an OtpCallback. The constructor sets up
 * the IdpCore instance, the PIN, OTP and secure-input services, and looks up the token.
 * generateOtp then chooses the unlock path on each call. Both paths end the same way: the dialog
 * is dismissed, an authentication XML is built and digested, OtpHelper turns the unlocked input,
 * the token and the digest into the OTP, and the OTP goes to onSuccess. Setup and fingerprint
 * failures go to onFailure, keypad errors are only logged, and nothing is reported when no
 * callback was given.
 */
package mk.com.stb.modules.mbanking.util;

import android.app.Dialog;
import android.content.Context;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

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
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;
import com.welrotec.idp.mobile.ui.UiModule;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputBuilder;
import com.welrotec.idp.mobile.ui.secureinput.SecureInputService;
import com.welrotec.idp.mobile.ui.secureinput.SecureKeypadListener;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.modules.mbanking.login.AuthenticateHelper;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;

public class OtpUtil {
    /**
     * Set by initToken from getIdpCore, and used by initFingerprint to wrap the password for the
     * password manager login.
     */
    private IdpCore core;
    private AuthenticationModule authenticationModule;
    private OtpModule otpModule;
    private PinAuthService pinAuthService;
    private BioFingerprintAuthService bioFPAuthSvc;
    private OathService oathService;
    /**
     * Looked up once in initToken by tokenName and fingerprintData. Both unlock paths pass it to
     * OtpHelper.generateOtp, and the fingerprint path checks its auth modes.
     */
    private SoftOathToken token;
    private String tokenName;
    private SecureInputService secureInputService;
    private SoftOathSettings settings;
    private UiModule uiModule;
    private SecureInputBuilder pinPadBuilder;
    private FragmentManager mFragmentManager;
    private OtpCallback otpCallback;
    private DialogFragment mDialogFragment;
    /**
     * Built on the first fingerprint request and reused on later ones, so it stays bound to the
     * Context of that first call.
     */
    private Dialog dialogFingerprint;
    /**
     * Null whenever no fingerprint scan was started. authenticateWithFingerprint relies on this to
     * decide whether to show the dialog.
     */
    private CancellationSignal cancellationSignalFingerprint;
    private byte[] fingerprintData;

    /**
     * initToken(false) keeps an IdpCore that is already configured. Any exception during setup is
     * swallowed there, so a missing service or token only shows up inside generateOtp, where it is
     * caught and reported through onFailure.
     */
    public OtpUtil(FragmentManager fragmentManager, OtpCallback otpCallback) {
        this.mFragmentManager = fragmentManager;
        this.otpCallback = otpCallback;
        initToken(false);
    }

    /**
     * The fingerprint-or-PIN choice is made again on every call. An exception here is logged and
     * reported through onFailure.
     */
    public void generateOtp(Context context) {
        try {
            if (Api.hasSoftwareTokenFingerprint()) {
                Log.d("OtpUtil","hasSoftwareTokenFingerprint");
                authenticateWithFingerprint(context);
            } else {
                Log.d("OtpUtil","does not have SoftwareTokenFingerprint");
                // A fresh builder is taken for every PIN request because onFinish wipes the
                // previous one.
                pinPadBuilder = secureInputService.getSecureInputBuilder();
                authenticateWithPin(context);
            }
        } catch (Exception ex) {
            Log.d("OtpUtil","Exception");
            ex.printStackTrace();
            handleError(ex.getMessage());
        }
    }

    /**
     * With reset true, getIdpCore rebuilds the core even when it is already configured. The
     * constructor passes false.
     */
    private void initToken(boolean reset) {
        try {
            core = getIdpCore(reset);
            // Pin authentication service
            authenticationModule = AuthenticationModule.create();
            pinAuthService = PinAuthService.create(authenticationModule);

            // OTP token service
            otpModule = OtpModule.create();
            oathService = OathService.create(otpModule);
            uiModule = UiModule.create();
            secureInputService = SecureInputService.create(uiModule);
            // The token name and fingerprint data from these helpers together form the key used to
            // fetch the token on the next line.
            tokenName = FakeUi.selectTokenName(oathService);
            fingerprintData = FakeAppData.getCustomFingerprintData();
            token = (SoftOathToken) oathService.getTokenManager().getToken(tokenName, fingerprintData);

            settings = oathService.getFactory().createSoftOathSettings();
            //TOKEN SETTINGS
            settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
            settings.setTotpLength(6);
            settings.setTotpTimestepSize(30);
            settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private IdpCore getIdpCore(boolean reset) {
        // Example: reset=false with a configured core skips this block and returns the existing
        // instance, while reset=true with a configured core resets it and initialises it again.
        if (reset || !IdpCore.isConfigured()) {
            // A reset is attempted only when a core exists, so the first initialisation goes
            // straight to initSoftwareToken.
            if (reset && IdpCore.isConfigured()) {
                IdpCore.reset();
            }
            initSoftwareToken();
        }
        // The instance built by initSoftwareToken is read back here, so the core field ends up
        // holding this return value.
        return IdpCore.getInstance();
    }

    private void initSoftwareToken() {
        try {
            core = SoftwareTokenHelper.getIdpCoreInstance(MyApp.getInstance().getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void authenticateWithFingerprint(Context context) {
        // The scan starts before the dialog is shown. If it could not start, the failure has
        // already been reported and no dialog appears.
        initFingerprint(context);
        if (cancellationSignalFingerprint == null) {
            return;
        }
        // The dialog is created only once. Its cancel listener reads the field when it fires, so
        // it cancels whichever scan is current.
        if(dialogFingerprint == null) {
            dialogFingerprint = new Dialog(context, R.style.MyDialog);
            dialogFingerprint.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFingerprint.setContentView(R.layout.layout_fingerprint_dialog);
            dialogFingerprint.setCancelable(true);
            // Cancelling the dialog, for example with back or a tap outside, stops the pending
            // scan.
            dialogFingerprint.setOnCancelListener(dialogInterface -> {
                if (cancellationSignalFingerprint != null) {
                    cancellationSignalFingerprint.cancel();
                }
            });
        }
        dialogFingerprint.show();
    }

    private void authenticateWithPin(Context context) {
        pinPadBuilder.setFirstLabel(context.getString(R.string.software_token_enter_payment_pin2));
        // The PIN must be exactly 5 digits long.
        pinPadBuilder.setMaximumAndMinimumInputLength(5, 5);
        // The keypad dialog takes 80% of the screen in both height and width.
        pinPadBuilder.setDialogHeightToScreenRatio(0.8f);
        pinPadBuilder.setDialogWidthToScreenRatio(0.8f);
        mDialogFragment = pinPadBuilder.buildKeypad(false, false, true, new SecureKeypadListener() {
            @Override
            public void onError(String errorMessage) {
                Log.e("OtpUtil", errorMessage);
            }

            @Override
            public void onFinish(PinAuthInput pinAuthInput, PinAuthInput pinAuthInput1) {
                pinPadBuilder.wipe();
                dismissPinpad();

                // The OTP is bound to a digest of the authentication XML built from this context.
                String authenticateData = AuthenticateHelper.createAuthenticateXml(context);
                String digest = OtpHelper.getDigestValue(authenticateData);

                String otp = OtpHelper.generateOtp(pinAuthInput, token, digest);

                authenticate(otp);
            }

            @Override
            public void onInputFieldSelected(int i) {

            }

            @Override
            public void onDeleteButtonPressed() {

            }

            @Override
            public void onOkButtonPressed() {

            }

            @Override
            public void onKeyPressedCountChanged(int i, int i1) {

            }
        }).getDialogFragment();
        // The keypad is shown with this tag; dismissPinpad closes it again through
        // mDialogFragment.
        mDialogFragment.show(mFragmentManager, "SECURE PIN");
    }

    /**
     * The password manager must be logged in before the token's fingerprint container is used.
     * Authentication starts only when the device supports and has set up fingerprints and the
     * token has the fingerprint mode active. Otherwise the failure is reported through onFailure.
     */
    private void initFingerprint(Context context) {
        try {
            // The signal is cleared first, so any early return or exception below leaves no scan
            // marked as started.
            cancellationSignalFingerprint = null;
            final PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
            // The password manager is logged in only if it is not already, using the software
            // token password wrapped in a secure container.
            if (!passwordManager.isLoggedIn()) {
                passwordManager.login(
                        core.getSecureContainerFactory().fromString(
                                FakeAppData.getSoftwareTokenPassword()));
            }
            // A new fingerprint service is created on each attempt.
            bioFPAuthSvc = BioFingerprintAuthService.create(AuthenticationModule.create());
            BioFingerprintAuthMode authMode = bioFPAuthSvc.getAuthMode_2();
            // A scan starts only if all four checks pass: the device supports fingerprints,
            // fingerprints are set up, the token allows more than one auth mode, and the token has
            // this fingerprint mode active.
            if (bioFPAuthSvc.isSupported() && bioFPAuthSvc.isConfigured() && token.isMultiAuthModeEnabled() && token.isAuthModeActive(authMode)) {
                cancellationSignalFingerprint = new CancellationSignal();
                bioFPAuthSvc.getBioFingerprintContainer().authenticateUser(token,
                        cancellationSignalFingerprint, bioFPCallbacks);
            } else {
                handleError("Fingerprint authentication is not available");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            cancellationSignalFingerprint = null;
            handleError(ex.getMessage());
        }
    }

    private final BioFingerprintAuthenticationCallbacks bioFPCallbacks =
            new BioFingerprintAuthenticationCallbacks() {

                @Override
                public void onStartFPSensor() {
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // An error is reported only while the dialog is still showing. Once the dialog
                    // has been dismissed or cancelled, errors arriving afterwards produce no
                    // onFailure.
                    if (dialogFingerprint != null && dialogFingerprint.isShowing()) {
                        dialogFingerprint.dismiss();
                        handleError(errString != null ? errString.toString() : "Fingerprint authentication error");
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                }

                @Override
                public void onAuthenticationSucceeded() {
                }

                @Override
                public void onAuthenticationFailed() {
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                    // The scan is cancelled as well, so no further results arrive after this
                    // failure has been reported.
                    if (cancellationSignalFingerprint != null) {
                        cancellationSignalFingerprint.cancel();
                    }
                    handleError("Fingerprint authentication failed");
                }


                @Override
                public void onError(IdpException exception) {
                    exception.printStackTrace();
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                    handleError(exception.getMessage());
                }

                @Override
                public void onSuccess(BioFingerprintAuthInput bioFingerprintAuthInput) {
                    if (dialogFingerprint != null) {
                        dialogFingerprint.dismiss();
                    }
                    // The callback has no access to the caller's Context, so the XML is built from
                    // the application context.
                    String authenticateData = AuthenticateHelper.createAuthenticateXml(MyApp.getInstance().getApplicationContext());
                    String digest = OtpHelper.getDigestValue(authenticateData);
                    String otp = OtpHelper.generateOtp(bioFingerprintAuthInput, token, digest);
                    authenticate(otp);
                }
            };

    private void dismissPinpad() {
        // The pin pad is dismissed only when its dialog exists and is showing, so calling this
        // twice, or before the keypad was built, is harmless.
        if(mDialogFragment != null && mDialogFragment.getDialog() != null && mDialogFragment.getDialog().isShowing()) {
            mDialogFragment.dismiss();
        }
    }

    private void authenticate(String otp) {
        // Without a callback the OTP is dropped.
        if (otpCallback != null) {
            otpCallback.onSuccess(otp);
        }
    }

    private void handleError(String errorMsg) {
        if (otpCallback != null) {
            otpCallback.onFailure(errorMsg);
        }
    }

    public interface OtpCallback {
        void onSuccess(String otp);
        void onFailure(String errorMsg);
    }
}
