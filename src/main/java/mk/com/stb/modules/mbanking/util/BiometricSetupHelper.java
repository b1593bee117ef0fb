package mk.com.stb.modules.mbanking.util;

import android.app.Dialog;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import com.dalvitix.api.controls.BlueEditText;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.api.Constants;
import mk.com.stb.modules.otp.OtpHelper;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.FakeUi;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;

/**
 * Fingerprint use of the software token. When fingerprint mode is activated, a keystore key is
 * made that Android voids as soon as the enrolled fingerprints change; a void key means someone
 * may have added their own finger, so the token's fingerprint mode must be turned off.
 */
public class BiometricSetupHelper {

    private static final String TAG = "BiometricSetupHelper";
    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "STB_software_token_biometric_key";

    public enum FingerprintStatus {
        /** Fingerprint mode is on and the enrolled fingerprints are the ones it was set up with. */
        VALID,
        /** The token has no fingerprint mode, or the device can't use one. */
        NOT_CONFIGURED,
        /** Fingerprint mode is on but the enrolled fingerprints changed since. */
        CHANGED
    }

    public interface DisableBiometricCallback {
        void onSuccess();

        void onError(Exception e);
    }

    public interface BiometricSetupCallback {
        void onSuccess();

        void onFailure();

        void onError(Exception e);
    }

    public interface RemoveBiometricCallback {
        void onOtpGenerated(String otpCode);

        void onFailure();

        void onError(Exception e);
    }

    private final Context context;

    public BiometricSetupHelper(Context context) {
        this.context = context;
    }

    /**
     * The token and its fingerprint mode, with the password manager logged in as the token needs.
     */
    private static class TokenFingerprint {
        SoftOathToken token;
        BioFingerprintAuthService service;
        BioFingerprintAuthMode mode;

        TokenFingerprint(Context context) throws Exception {
            IdpCore core = SoftwareTokenHelper.getIdpCoreInstance(context);
            PasswordManager passwordManager = core.getPasswordManager();
            if (!passwordManager.isLoggedIn()) {
                passwordManager.login(core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }
            OathService oathService = OathService.create(OtpModule.create());
            token = (SoftOathToken) oathService.getTokenManager()
                    .getToken(FakeUi.selectTokenName(oathService), FakeAppData.getCustomFingerprintData());
            service = BioFingerprintAuthService.create(AuthenticationModule.create());
            mode = service.getAuthMode();
        }

        boolean isActive() throws Exception {
            return service.isSupported() && service.isConfigured()
                    && token.isMultiAuthModeEnabled() && token.isAuthModeActive(mode);
        }
    }

    public static FingerprintStatus getSoftwareTokenFingerprintStatus(Context context) {
        try {
            if (!new TokenFingerprint(context).isActive()) {
                return FingerprintStatus.NOT_CONFIGURED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return FingerprintStatus.NOT_CONFIGURED;
        }
        return isBiometricKeyInvalidated() ? FingerprintStatus.CHANGED : FingerprintStatus.VALID;
    }

    /**
     * A mode turned on before the key existed gets its key now, against today's fingerprints. A
     * keystore that can't be read tells of no change.
     */
    private static boolean isBiometricKeyInvalidated() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            if (key == null) {
                createBiometricKey();
                return false;
            }
            Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7).init(Cipher.ENCRYPT_MODE, key);
            return false;
        } catch (KeyPermanentlyInvalidatedException e) {
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * (Re)makes the key against the fingerprints enrolled now. Without an enrolled fingerprint the
     * keystore refuses such a key; that is only logged.
     */
    public static void createBiometricKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .setInvalidatedByBiometricEnrollment(true)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            Log.e(TAG, "createBiometricKey", e);
        }
    }

    private static void deleteBiometricKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
            keyStore.load(null);
            keyStore.deleteEntry(KEY_ALIAS);
        } catch (Exception e) {
            Log.e(TAG, "deleteBiometricKey", e);
        }
    }

    /**
     * Turns the token's fingerprint mode off; PIN use stays. Screens showing the token reload it
     * on event ACTION_CODE_SOFTWARE_TOKEN_INIT.
     */
    public void disableBiometrics(DisableBiometricCallback callback) {
        try {
            TokenFingerprint tf = new TokenFingerprint(context);
            tf.token.deactivateAuthMode(tf.mode);
            deleteBiometricKey();
            MyApp.getInstance().getObserverable().triggerObservers(Constants.ACTION_CODE_SOFTWARE_TOKEN_INIT, "");
            callback.onSuccess();
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Asks for the payment PIN and turns fingerprint mode on with it. onFailure when the device
     * can't use fingerprints.
     */
    public void showBiometricAddDialog(BiometricSetupCallback callback) {
        showPinDialog(pin -> {
            if (pin.length() < 4) {
                Api.showToast(context.getString(R.string.pin_validation_message));
                return false;
            }
            try {
                TokenFingerprint tf = new TokenFingerprint(context);
                if (!tf.service.isSupported() || !tf.service.isConfigured()) {
                    callback.onFailure();
                    return true;
                }
                PinAuthInput input = PinAuthService.create(AuthenticationModule.create()).createAuthInput(pin);
                if (!tf.token.isMultiAuthModeEnabled()) {
                    tf.token.upgradeToMultiAuthMode(input);
                }
                tf.token.activateAuthMode(tf.mode, input);
                createBiometricKey();
                MyApp.getInstance().getObserverable().triggerObservers(Constants.ACTION_CODE_SOFTWARE_TOKEN_INIT, "");
                callback.onSuccess();
            } catch (Exception e) {
                callback.onError(e);
            }
            return true;
        });
    }

    /**
     * Asks for the payment PIN and makes an OTP with it; the caller has the server verify the OTP
     * before fingerprint mode is turned off, so a stranger's finger alone can't remove it.
     * onFailure when no OTP could be made (e.g. a wrong PIN).
     */
    public void showBiometricRemoveDialog(RemoveBiometricCallback callback) {
        showPinDialog(pin -> {
            try {
                TokenFingerprint tf = new TokenFingerprint(context);
                PinAuthInput input = PinAuthService.create(AuthenticationModule.create()).createAuthInput(pin);
                SecureString otp = OtpHelper.generateSecureStringOtp(input, tf.token);
                if (otp == null) {
                    callback.onFailure();
                } else {
                    callback.onOtpGenerated(otp.toString());
                }
            } catch (Exception e) {
                callback.onError(e);
            }
            return true;
        });
    }

    private interface PinEntered {
        /** Returns whether the dialog may close. */
        boolean onPin(String pin);
    }

    private void showPinDialog(PinEntered onPin) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_pin_software_token_dialog);
        dialog.setCancelable(false);
        BlueEditText tbPin = (BlueEditText) dialog.findViewById(R.id.tbPin);
        tbPin.requestFocus();
        Button buttonOk = (Button) dialog.findViewById(R.id.btnOk);
        buttonOk.setOnClickListener(v -> {
            if (onPin.onPin(tbPin.getValue())) {
                dialog.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.btnCancel);
        buttonCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
