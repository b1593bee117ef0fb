/*
 * Collects an activation PIN and a new payment PIN, checks them locally, and activates a software
 * OATH token through a server call. A valid click generates an OTP from the pending token id file
 * and the activation PIN, then sends it as service request 41000. The response callbacks send a
 * reply containing the success tag to SuccessTokenValidated and any other outcome to an error
 * dialog. SuccessTokenValidated makes the pending id file current, swaps the token PIN from the
 * activation PIN to the payment PIN, and tries to enable multi-auth and fingerprint modes. It then
 * records completion and closes the host activity.
 */
package mk.com.stb.modules.softwareToken;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueEditText;
import com.dalvitix.api.controls.BlueTextView;
import com.dalvitix.api.service_task_api.BlueResponseTypeStringModel;
import com.dalvitix.fragments.BlueMasterContentFragment;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import java.net.HttpURLConnection;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.service_task_api.ServiceTaskMethods;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.otp.OtpHelper;

public class ActivateSoftwareTokenFragment extends BlueMasterContentFragment {
    private String TAG = "ACTIVATE_SOFTWARE_TOKEN_FRAGMENT";

    private BlueEditText tbActivationPin;
    private BlueEditText tbNewPin;
    private BlueEditText tbNewPinConfirm;
    private Button btnActivate;
    /**
     * Token, service and PIN service are assigned only inside SuccessTokenValidated, after the
     * server has confirmed activation.
     */
    private SoftOathToken token;
    private OathService oathService;
    private IdpCore core;
    private PinAuthService pinAuthService;

    @Override
    public boolean isObserver() {
        return true;
    }

    @Override
    protected void setHeader(Toolbar myToolbar) {
        super.setHeader(myToolbar);
        myToolbar.setTitle(R.string.activate_m_token);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_activate_softtware_token;
    }

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);
        BioFingerprintAuthService.create(AuthenticationModule.create());
        BlueTextView lblTop = (BlueTextView) v.findViewById(R.id.lblTop);
        tbActivationPin = (BlueEditText) v.findViewById(R.id.tbActivationPin);
        tbNewPin = (BlueEditText) v.findViewById(R.id.tbNewPin);
        tbNewPinConfirm = (BlueEditText) v.findViewById(R.id.tbNewPinConfirm);
        btnActivate = (Button) v.findViewById(R.id.btnActivate);

        // A stored SMS code means migration: prefill the activation PIN and hide its field
        Object stbSmsCode = Api.getObjectFromStorage("STB_sms_code");
        if (stbSmsCode != null) {
            lblTop.setText(getString(R.string.software_token_activation_migration_lbl));
            tbActivationPin.setText(stbSmsCode.toString());
            // Only hidden: the field keeps the stored code, which the later checks and
            // SuccessTokenValidated read from it.
            tbActivationPin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupEvents() {
        super.setupEvents();

        btnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with its own toast, so nothing
                // is sent until every rule passes.
                if (tbActivationPin.getValue().equals(null) || tbActivationPin.getValue().equals("")) {
                    Api.showToast(MyApp.getInstance().getString(R.string.software_token_enter_activation_pin));
                    return;
                }
                if (tbNewPin.getValue().equals(null) || tbNewPin.getValue().equals("") || tbNewPinConfirm.getValue().equals(null) || tbNewPinConfirm.getValue().equals("")) {
                    Api.showToast(MyApp.getInstance().getString(R.string.software_token_enter_payment_pin));
                    return;
                }
                if (!tbNewPinConfirm.getValue().equals(tbNewPin.getValue())) {
                    Api.showToast(MyApp.getInstance().getString(R.string.software_token_err_pin_is_not_same));
                    return;
                }
                // The new PIN must differ from the activation PIN, which stays the token PIN until
                // changePin replaces it after activation.
                if (tbNewPin.getValue().equals(tbActivationPin.getValue())) {
                    Api.showToast(MyApp.getInstance().getString(R.string.software_token_err_pin_is_same_with_activation));
                    return;
                }
                // Both PINs need at least five characters. The new PIN is also rejected if all its
                // characters match, if it reads the same reversed, or if it forms consecutive
                // numbers, as the Api helpers decide.
                if (tbActivationPin.getValue().length() < 5) {
                    Api.showToast(MyApp.getInstance().getString(R.string.software_token_err_pin_activation_length));
                    return;
                }
                if (tbNewPin.getValue().length() < 5) {
                    Api.showToast(getString(R.string.software_token_err_pin_length));
                    return;
                } else if (Api.allCharactersSame(tbNewPin.getValue())) {
                    Api.showToast(getString(R.string.software_token_err_pin_same_number));
                    return;
                } else if (Api.isPalindrome(tbNewPin.getValue())){
                    Api.showToast(getString(R.string.software_token_err_pin_palindrom));
                    return;
                } else if (Api.isConsecutiveNumbers(tbNewPin.getValue())) {
                    Api.showToast(getString(R.string.software_token_err_pin_consecutive_numbers));
                    return;
                }

                // Only when a PIN is already set: the first and last four characters of the new
                // PIN are each passed with the second element of the stored username entry to
                // getDecryptedPassword. A non-null result from either rejects the PIN with an
                // alert.
                if (Api.hasPin()) {
                    String[] userData = (String[]) Api.getObjectFromStorage("STB_current_username");
                    String paymentPinValue = tbNewPin.getValue();
                    // Example: "123456" gives first part "1234" and last part "3456"; a
                    // five-character "12345" gives "1234" and "2345", which overlap in the middle.
                    String firstPart = paymentPinValue.substring(0, Math.min(4, paymentPinValue.length()));
                    String lastPart = paymentPinValue.substring(Math.max(0, paymentPinValue.length() - 4));
                    firstPart = Api.getDecryptedPassword(firstPart, userData[1]);
                    lastPart = Api.getDecryptedPassword(lastPart, userData[1]);
                    if (firstPart != null || lastPart != null) {
                        Api.showAlert(requireContext(), getString(R.string.invalid_payment_pin_validation_title), getString(R.string.invalid_payment_pin_validation), requireContext().getString(R.string.ok), null);
                        return;
                    }
                }

                // The pending id file is read here and again in SuccessTokenValidated, so it must
                // stay unchanged until the server replies.
                String softwareTokenNewIdFile = SoftwareTokenHelper.getSoftwareTokenNewIdFile();
                generateSoftwareTokenValidate(softwareTokenNewIdFile, tbActivationPin.getValue().toString());//Activation PIN
            }
        });
    }

    private void generateSoftwareTokenValidate(String softwareTokenNewIdFile, String pin) {
        try {
            // Any exception while generating the OTP stops before the server call and shows the
            // activation error toast.
            String generatedOtpCode = OtpHelper.generateOtpCode(requireContext(), softwareTokenNewIdFile, pin);
            activateSoftwareToken(softwareTokenNewIdFile, generatedOtpCode);
        } catch (Exception e) {
            e.printStackTrace();
            Api.showToast(getString(R.string.software_token_activate_error));
        }
    }

    private void activateSoftwareToken(String softwareTokenNewIdFile, String password) {
        try {
            // Build.MODEL is used when it can be read; otherwise the fixed default string is sent
            // as the device model.
            String model = "Android Samsung S6";
            try {
                model = Build.MODEL;
            } catch (Exception e) {
                e.printStackTrace();
            }
            String SOFTOKEN_NUMBER = SoftwareTokenHelper.getSoftwareToken();
            // The serial is the current token number, or null when none is stored.
            String serial = SOFTOKEN_NUMBER != null ? SOFTOKEN_NUMBER.toString() : null;
            // Request code 41000 is what the serviceTastk callbacks below match to recognise the
            // outcome of this call.
            connect(41000, ServiceTaskMethods.activateSoftwareToken(softwareTokenNewIdFile, password, model, serial), new BlueResponseTypeStringModel(), true, false, false, true);
        } catch (Exception e) {
            Api.showToast(getString(R.string.software_token_activate_error));
        }
    }

    private void SuccessTokenValidated() {
        try {
            // Read before clearSoftwareTokenNewIdFile runs further down, which would otherwise
            // drop the id this method needs.
            String softwareTokenNewIdFile = SoftwareTokenHelper.getSoftwareTokenNewIdFile();
            SoftwareTokenHelper.setSoftwareTokenIdFile(softwareTokenNewIdFile);
            AuthenticationModule authenticationModule = AuthenticationModule.create();
            pinAuthService = PinAuthService.create(authenticationModule);
            // Both inputs are built first: the activation PIN authorises the swap, and the payment
            // PIN is used afterwards for the mode changes and is kept in MyApp.
            PinAuthInput activationPinAuthInput = pinAuthService.createAuthInput(tbActivationPin.getValue().toString());
            PinAuthInput paymentPinAuthInput = pinAuthService.createAuthInput(tbNewPin.getValue());
            byte[] fingerData = FakeAppData.getCustomFingerprintData();

            // Previous tokens are removed, with the new id passed in, before the token manager
            // loads the token for that id using the FakeAppData fingerprint data.
            SoftwareTokenHelper.removePreviousTokens(softwareTokenNewIdFile);
            Log.d(TAG, "newTokenId " + softwareTokenNewIdFile);
            oathService = OathService.create(OtpModule.create());
            token = (SoftOathToken) oathService.getTokenManager().getToken(softwareTokenNewIdFile, fingerData);
            //promeni go mposniot kod so kod za plakjanje
            token.changePin(activationPinAuthInput, paymentPinAuthInput);

            // Failures while enabling multi-auth or fingerprint are ignored
            try {
                boolean isMultiFactorenable = token.isMultiAuthModeEnabled();
                // Mode changes authenticate with the payment PIN because changePin has already
                // replaced the activation PIN on the token.
                if (!isMultiFactorenable) {
                    Log.e("MULTI FACTOR ENABLE", String.valueOf(true));
                    token.upgradeToMultiAuthMode(paymentPinAuthInput);
                }

                BioFingerprintAuthService bioFingerprintAuthService = BioFingerprintAuthService.create(authenticationModule);
                BioFingerprintAuthMode fingerAuth = bioFingerprintAuthService.getAuthMode_2();
                boolean isFingerprintActive = token.isAuthModeActive(fingerAuth);

                // Fingerprint mode is activated, and a biometric key created, only when the mode
                // is inactive, so a rerun with fingerprint already active skips key creation.
                if (!isFingerprintActive) {
                    Log.e("FINGER ACTIVATION", String.valueOf(true));
                    token.activateAuthMode(fingerAuth, paymentPinAuthInput);
                    BiometricSetupHelper.createBiometricKey();
                }
            } catch (Exception e) {
            }

            try {
                // Saving null under STB_sms_code replaces the code that setupLayout checks to
                // enter migration mode.
                SoftwareTokenHelper.clearSoftwareTokenNewIdFile();
                MyApp.getInstance().setActivationPin(paymentPinAuthInput);
                Api.showToast(getString(R.string.m_token_activation_success));

                Api.saveObjectToStorage(null, "STB_sms_code");
                MyApp.getInstance().setTokenActivationFinished(true);
                // Finishing the host activity makes it notify its observers with event 31000.
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
                Api.showToast("Не е направена промена на кодот за плаќање. Активен код за плаќање е кодот за активирање добиен преку СМС");
            }
        } catch (Exception e) {
            // Reached when loading the token or changing its PIN throws; the activity stays open.
            e.printStackTrace();
            Api.showToast("Не е направена промена на кодот за плаќање. Активен код за плаќање е кодот за активирање добиен преку СМС");
        }
        // Runs on every path, so completion is flagged even after either catch.
        MyApp.getInstance().setTokenActivationFinished(true);
    }

    @Override
    public void serviceTastkFinished(int requestCode, List<?> listResults, Object[] param, boolean showLoader, boolean cancelable, HttpURLConnection conn) {
        super.serviceTastkFinished(requestCode, listResults, param, showLoader, cancelable, conn);
        if (requestCode == 41000) {
            // Success is a plain substring match on the first result's text; for example, a body
            // containing "<ActivateSoftwareTokenResult>false" goes to the error dialog.
            if (listResults.get(0).toString().contains("<ActivateSoftwareTokenResult>true")) {
                SuccessTokenValidated();
            } else {
                SoftwareTokenHelper.showTokenFailedError(requireContext(), getString(R.string.software_token_activate_error), null);
            }
        }
    }

    @Override
    public void serviceTastkFailed(int requestCode, List<?> listResults, Object[] param, boolean showLoader, boolean cancelable, HttpURLConnection conn) {
        super.serviceTastkFailed(requestCode, listResults, param, showLoader, cancelable, conn);
        // A failed or unauthorized 41000 request shows the same activation error as a negative
        // reply and leaves the token untouched.
        if (requestCode == 41000) {
            SoftwareTokenHelper.showTokenFailedError(requireContext(), getString(R.string.software_token_activate_error), null);
        }
    }

    @Override
    public void serviceTastkUnauthorized(int requestCode, List<?> listResults, Object[] param, boolean showLoader, boolean cancelable, HttpURLConnection conn) {
        super.serviceTastkUnauthorized(requestCode, listResults, param, showLoader, cancelable, conn);
        if (requestCode == 41000) {
            SoftwareTokenHelper.showTokenFailedError(requireContext(), getString(R.string.software_token_activate_error), null);
        }
    }
}
