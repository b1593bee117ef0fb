/*
 * Manages one on-device OATH software token through the IdpCore SDK. getIdpCoreInstance configures
 * the core and logs into its password manager, and the other methods use that shared core.
 * shouldProvisionSoftwareToken decides whether the user's token still has to be created, and the
 * Provision methods hand the work to ProvisioningTask. changeSoftwareTokenPin sets the PIN, then
 * enables multi-auth and fingerprint modes. registerTokenToThales registers the device's push
 * token for out-of-band messages. Token IDs live in app storage under two keys: a pending "new" ID
 * and a confirmed ID, which is filled from the pending one when the PIN changes.
 */
package mk.com.stb.modules.softwareToken;

import android.content.Context;
import android.util.Log;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.IdpConfiguration;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.core.net.TlsConfiguration;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.root.RootDetector;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.msp.MspConfiguration;
import com.welrotec.idp.mobile.oob.OobConfiguration;
import com.welrotec.idp.mobile.oob.OobManager;
import com.welrotec.idp.mobile.oob.OobModule;
import com.welrotec.idp.mobile.oob.notification.OobNotificationManager;
import com.welrotec.idp.mobile.oob.notification.OobNotificationProfile;
import com.welrotec.idp.mobile.otp.OtpConfiguration;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import java.net.URL;
import java.security.interfaces.RSAPublicKey;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import mk.com.stb.MyApp;
import mk.com.stb.R;
import mk.com.stb.api.Api;
import mk.com.stb.models.UserInfoData;

public class SoftwareTokenHelper {
    private static String TAG = "SOFTWARE_TOKEN_HELPER";

    /**
     * OCRA suite text that secureStringFromString wraps.
     */
    public static String CFG_OTP_OCRA_SUITE = "OCRA-1:HOTP-SHA1-6:QH64-T30S";

    /**
     * Builds a fresh SecureString from CFG_OTP_OCRA_SUITE using the core's secure container
     * factory; it takes no argument and always wraps that constant.
     */
    public static SecureString secureStringFromString() {
        return IdpCore.getInstance().getSecureContainerFactory().fromString(CFG_OTP_OCRA_SUITE);
    }

    /**
     * Returns true only when the device is not rooted, the user has a non-empty token ID, and the
     * SDK token manager holds no token with that name; any exception gives false. If the token
     * already exists but the confirmed stored ID differs, the user's ID is saved as the pending
     * new ID for changeSoftwareTokenPin to use.
     */
    public static boolean shouldProvisionSoftwareToken() {
        try {
            RootDetector rootDetector = IdpCore.getInstance().getRootDetector();
            // A rooted device gets a toast and blocks provisioning.
            if (rootDetector.getRootStatus() == RootDetector.RootStatus.ROOTED) {
                String rootedText = MyApp.getInstance().getString(R.string.software_token_rooted_error);
                Api.showToast(rootedText);
                return false;
            }

            UserInfoData userInfo = MyApp.getInstance().getUserInfo();
            // Without a token ID from the user data there is nothing to provision.
            if (userInfo.getTokenIdData() == null || userInfo.getTokenIdData().equals("")) return false;

            String softwareTokenIdFile = getSoftwareTokenIdFile();
            // A missing stored ID becomes an empty string so the comparison below always has a
            // non-null receiver.
            String storedTokenId = softwareTokenIdFile != null ? softwareTokenIdFile : "";

            OathService oathService = OathService.create(OtpModule.create());
            Set<String> tokenNames;
            tokenNames = oathService.getTokenManager().getTokenNames();
            // Example: the SDK holds "A", the user ID is "A" and the stored ID is empty, so "A" is
            // saved as the pending ID and false is returned; with no "A" in the SDK, true is
            // returned.
            if (tokenNames.contains(userInfo.getTokenIdData())) {
                if (!storedTokenId.equals(userInfo.getTokenIdData())) {
                    setSoftwareTokenNewIdFile(userInfo.getTokenIdData());
                }
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Deletes every token in the SDK token manager whose name differs from tokenId, so at most the
     * matching token stays. Errors are printed and swallowed, so removal can stop partway through
     * the set.
     */
    public static void removePreviousTokens(String tokenId) {
        try {
            OathService oathService = OathService.create(OtpModule.create());
            Set<String> tokenNames;
            tokenNames = oathService.getTokenManager().getTokenNames();

            if (!tokenNames.isEmpty()) {
                for (String tokenName : tokenNames) {
                    if (!tokenName.equals(tokenId)) {
                        oathService.getTokenManager().removeToken(tokenName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the PIN of the token whose ID was saved as the pending new ID. It copies that ID
     * into the confirmed key, deletes all other tokens, then opens the token and changes its PIN.
     * If that first block fails, an error toast is shown and the method returns before the mode
     * changes and before the pending ID is cleared. After a successful change, multi-auth and
     * fingerprint modes are enabled with the new PIN, and failures there are ignored.
     */
    public static void changeSoftwareTokenPin(PinAuthInput currentPinInputData, PinAuthInput newPinInputData) {
        AuthenticationModule authModule;
        SoftOathToken token;
        try {
            String tokenId = SoftwareTokenHelper.getSoftwareTokenNewIdFile();
            // The confirmed ID is written before the PIN change, so it stays set even when the
            // change below throws.
            SoftwareTokenHelper.setSoftwareTokenIdFile(tokenId);
            authModule = AuthenticationModule.create();
            PinAuthService pinAuthService = PinAuthService.create(authModule);
            // The same fingerprint bytes that getIdpCoreInstance gives the OOB device fingerprint
            // source are used to open the token.
            byte[] fingerprint = FakeAppData.getCustomFingerprintData();
            // Other tokens are removed before the lookup, leaving only tokenId in the token
            // manager.
            removePreviousTokens(tokenId);
            OathService oathService = OathService.create(OtpModule.create());
            // The result is cast to SoftOathToken to reach its PIN and auth-mode methods.
            token = (SoftOathToken) oathService.getTokenManager().getToken(tokenId, fingerprint);
            token.changePin(currentPinInputData, newPinInputData);
        } catch (Exception e) {
            e.printStackTrace();
            Api.showToast("\u041d\u0435 \u0435 \u043d\u0430\u043f\u0440\u0430\u0432\u0435\u043d\u0430 \u043f\u0440\u043e\u043c\u0435\u043d\u0430 \u043d\u0430 \u043a\u043e\u0434\u043e\u0442 \u0437\u0430 \u043f\u043b\u0430\u045c\u0430\u045a\u0435. \u0410\u043a\u0442\u0438\u0432\u0435\u043d \u043a\u043e\u0434 \u0437\u0430 \u043f\u043b\u0430\u045c\u0430\u045a\u0435 \u0435 \u043a\u043e\u0434\u043e\u0442 \u0437\u0430 \u0430\u043a\u0442\u0438\u0432\u0438\u0440\u0430\u045a\u0435 \u0434\u043e\u0431\u0438\u0435\u043d \u043f\u0440\u0435\u043a\u0443 \u0421\u041c\u0421");
            return;
        }

        try {
            // The upgrade runs first and fingerprint activation second, each only when not yet
            // done, so running the method again does not repeat them.
            if(token.isMultiAuthModeEnabled() == false) {
                Log.e("MULTI FACTOR ENABLE", "true");
                token.upgradeToMultiAuthMode(newPinInputData);
            }
            BioFingerprintAuthService biofingerprintService = BioFingerprintAuthService.create(authModule);
            BioFingerprintAuthMode fingerprintAuthMode = biofingerprintService.getAuthMode_2();
            if(token.isAuthModeActive(fingerprintAuthMode) == false) {
                Log.e("FINGER ACTIVATION", "true");
                token.activateAuthMode(fingerprintAuthMode, newPinInputData);
            }
        } catch (Exception e) {
            // Failing to enable multi-auth or fingerprint does not undo the PIN change
        }

        try {
            // Reached only after a successful PIN change: the pending ID is cleared, a success
            // toast is shown and the stored SMS code is set to null.
            clearSoftwareTokenNewIdFile();
            String message = MyApp.getInstance().getString(R.string.m_token_activation_success);
            Api.showToast(message);
            Api.saveObjectToStorage(null, "STB_sms_code");
        } catch (Exception e) {
            e.printStackTrace();
            Api.showToast("\u041d\u0435 \u0435 \u043d\u0430\u043f\u0440\u0430\u0432\u0435\u043d\u0430 \u043f\u0440\u043e\u043c\u0435\u043d\u0430 \u043d\u0430 \u043a\u043e\u0434\u043e\u0442 \u0437\u0430 \u043f\u043b\u0430\u045c\u0430\u045a\u0435. \u0410\u043a\u0442\u0438\u0432\u0435\u043d \u043a\u043e\u0434 \u0437\u0430 \u043f\u043b\u0430\u045c\u0430\u045a\u0435 \u0435 \u043a\u043e\u0434\u043e\u0442 \u0437\u0430 \u0430\u043a\u0442\u0438\u0432\u0438\u0440\u0430\u045a\u0435 \u0434\u043e\u0431\u0438\u0435\u043d \u043f\u0440\u0435\u043a\u0443 \u0421\u041c\u0421");
        }
    }

    /**
     * Prefers the token ID from the user info and falls back to the confirmed stored ID, which is
     * null when the lookup fails.
     */
    public static String getSoftwareToken() {
        UserInfoData userInfo = MyApp.getInstance().getUserInfo();
        if(userInfo != null && userInfo.getTokenId() != null) {
            return userInfo.getTokenId();
        } else {
            return SoftwareTokenHelper.getSoftwareTokenIdFile();
        }
    }

    /**
     * Starts provisioning for the current user's token ID and registration code. The code is
     * wrapped in a SecureString first, and listener is passed on to ProvisioningTask.
     */
    public static void ProvisionSoftwareToken(ISoftwareToken listener) {
        Log.d(TAG, "ProvisionSoftwareToken");
        UserInfoData userInfo = MyApp.getInstance().getUserInfo();
        IdpCore idpCoreInstance = IdpCore.getInstance();
        OathService oathService = OathService.create(OtpModule.create());
        SecureString secureStringFromRegistrationCode = idpCoreInstance.getSecureContainerFactory().fromString(userInfo.getRegistrationCode());
        // All inputs go through the constructor; execute gets an empty Void array.
        new ProvisioningTask(oathService,userInfo.getTokenIdData(),secureStringFromRegistrationCode,idpCoreInstance,listener).execute(new Void[0]);
    }

    /**
     * Like ProvisionSoftwareToken, but the token ID and registration code come from the caller
     * instead of the user info.
     */
    public static void forceProvisionSoftwareToken(ISoftwareToken listener, String tokenId, String registrationCode) {
        Log.d(TAG, "forceProvisionSoftwareToken");
        IdpCore idpCoreInstance = IdpCore.getInstance();
        OathService oathService = OathService.create(OtpModule.create());
        SecureString secureStringFromRegistrationCode = idpCoreInstance.getSecureContainerFactory().fromString(registrationCode);
        new ProvisioningTask(oathService, tokenId, secureStringFromRegistrationCode, idpCoreInstance,listener).execute(new Void[0]);
    }


    /**
     * Configures the SDK core if it is not configured yet and returns it. It also makes sure the
     * password manager has a password and is logged in. shouldUseIdCloud chooses between two
     * setups: OOB, OTP and MSP configurations with the OOB activation code, or OTP alone with the
     * other activation code. Password manager errors are printed and the core is still returned.
     */
    public static IdpCore getIdpCoreInstance(Context context) {
        // Every call points java.io.tmpdir at an app-private directory from getDir (mode 0 is
        // MODE_PRIVATE), before any configuration.
        System.setProperty("java.io.tmpdir", context.getDir("files", 0).getPath());
        IdpCore idpCore;

        if (!IdpCore.isConfigured()) {
            IdpCore.configureSecureLog(null);

            if (MyApp.getInstance().shouldUseIdCloud()) {
                OtpConfiguration otpConfig = new OtpConfiguration.Builder().build();

                //Ova da vidis od kade/kako da se izvadi
                byte[] deviceFingerprint = FakeAppData.getCustomFingerprintData();

                // The SOFT device fingerprint source is built from app-supplied bytes;
                // changeSoftwareTokenPin passes the same bytes when opening the token.
                DeviceFingerprintSource deviceFingerprintSource = new DeviceFingerprintSource(deviceFingerprint, DeviceFingerprintSource.Type.SOFT);
                // The OOB root policy is IGNORE; shouldProvisionSoftwareToken checks root status
                // separately.
                OobConfiguration oobConfig = new OobConfiguration.Builder()
                        .setDeviceFingerprintSource(deviceFingerprintSource)
                        .setRootPolicy(OobConfiguration.OobRootPolicy.IGNORE)
                        .setTlsConfiguration(new TlsConfiguration()).build();

                // The SDK context holder gets the application context, not the context passed in.
                ApplicationContextHolder.setContext(MyApp.getInstance().getApplicationContext());

                MspConfiguration mspConfig = new MspConfiguration.Builder().build();

                Log.d(TAG, "IdpCore configured for: IdCloud");

                idpCore = IdpCore.configure(FakeAppData.getOobActivationCode(), new IdpConfiguration[]{oobConfig, otpConfig, mspConfig});
            } else {
                OtpConfiguration otpConfig = new OtpConfiguration.Builder().build();
                Log.d(TAG, "IdpCore configured for: CAS");
                idpCore = IdpCore.configure(FakeAppData.getActivationCode(), new IdpConfiguration[]{otpConfig});
            }
        } else {
            Log.d(TAG, "IdpCore already configured, returning instance");
            idpCore = IdpCore.getInstance();
        }

        try {
            PasswordManager passwordManager = idpCore.getPasswordManager();
            SecureString password = idpCore.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());

            // The password is set only while none exists, and a storage flag records that it was
            // set; later calls use the same password only to log in.
            if (!passwordManager.isPasswordSet()) {
                passwordManager.setPassword(password);
                Api.saveObjectToStorage(true, "STB_software_token_changed_password");
            }

            // Login is skipped when the password manager is already logged in, so repeated calls
            // do not log in again.
            if (!passwordManager.isLoggedIn()) {
                passwordManager.login(password);
            }

        } catch (PasswordManagerException e) {
            e.printStackTrace();
        }

        return idpCore;
    }

    /**
     * Registers the stored push token as the OOB client's notification profile. It returns early
     * when the client code or push token is missing or empty in storage, or when the push token
     * equals the last one registered. That last value is saved only in the success callback, so a
     * failed registration is tried again on the next call. Exceptions are logged and swallowed.
     */
    public static void registerTokenToThales(Context context) {
        try {
            IdpCore idpCoreInstance = SoftwareTokenHelper.getIdpCoreInstance(context);
            OobModule oobModule = OobModule.create();
            URL oobRestServiceEndPointUrl = new URL(FakeAppData.getOobUrl());
            String oobRestServiceEndPointDomain = FakeAppData.getOobDomain();
            String oobApplicationId = FakeAppData.getOobApplicationId();

            String oobBase64EncodedRSAPublicKey = FakeAppData.getOobPublicKey();
            // The Base64 RSA public key text is parsed into the key object the OOB manager needs.
            RSAPublicKey oobRSAPublicKey = FakeAppData.getRSAPublicKeyFromString(oobBase64EncodedRSAPublicKey);

            OobManager oobManager = oobModule.createOobManager(oobRestServiceEndPointUrl, oobRestServiceEndPointDomain, oobApplicationId, oobRSAPublicKey);

            String oobClientCode;
            Object oobClientCodeStorage = Api.getObjectFromStorage("STB_oob_client_code");
            if(oobClientCodeStorage != null && !oobClientCodeStorage.toString().isEmpty()) {
                oobClientCode = oobClientCodeStorage.toString();
            } else {
                Log.d("OobNotificationManager", "oobClientCode empty");
                return;
            }

            String fcmToken;
            Object fcmTokenStorage = Api.getObjectFromStorage("STB_fcm_token");
            if(fcmTokenStorage != null && !fcmTokenStorage.toString().isEmpty()) {
                fcmToken = fcmTokenStorage.toString();
            } else {
                Log.d("OobNotificationManager", "fcmToken empty");
                return;
            }

            String usedFcmTokenStorage = (String) Api.getObjectFromStorage("STB_used_fcm_token");

            // Objects.equals accepts a null stored value, so the first registration goes ahead.
            if(Objects.equals(fcmToken, usedFcmTokenStorage)) {
                Log.d("OobNotificationManager", "fcmToken already registered");
                return;
            }

            OobNotificationManager oobNotificationManager = oobManager.getOobNotificationManager(oobClientCode);
            String channel = FakeAppData.getOobNotificationChannel(context);

            OobNotificationProfile notificationProfile = new OobNotificationProfile(channel, fcmToken);

            // The callback treats a null response the same as a failed one.
            oobNotificationManager.setNotificationProfiles(Collections.singletonList(notificationProfile), oobResponse -> {
                if (oobResponse != null && oobResponse.isSucceeded()) {
                    Api.saveObjectToStorage(fcmToken, "STB_used_fcm_token");

                    Log.d("OobNotificationManager", "channel: " + channel);
                    Log.d("OobNotificationManager", "token: " + fcmToken);
                    Log.d("OobNotificationManager", "oobResponse notification profiles success");
                } else {
                    Log.d("OobNotificationManager", "oobResponse notification profiles failed");
                }
            });


        } catch (Exception e) {
            Log.d("OobNotificationManager", "exception");
            e.printStackTrace();
        }
    }

    /**
     * Shows an alert with message, or with the default activation error text when message is null,
     * and passes onClose to the alert.
     */
    public static void showTokenFailedError(Context context, String message, Runnable onClose) {
        String alternativeMessage = context.getString(R.string.software_token_activate_error);
        String alertMsg = message != null ? message : alternativeMessage;
        String title = context.getString(R.string.software_token_general_error);
        String ok = context.getString(R.string.ok);
        Api.showAlert(context, alertMsg, title, ok, onClose);
    }

    /**
     * The pending new ID has its own storage key, separate from the confirmed ID that
     * setSoftwareTokenIdFile writes.
     */
    public static void setSoftwareTokenNewIdFile(String tokenId) {
        Log.d(TAG, "setSoftwareTokenNewIdFile " + tokenId);
        Api.saveObjectToStorage(tokenId, "STB_software_token_new_id_");
    }

    /**
     * Any exception from the storage lookup or from toString gives null instead of an ID.
     */
    public static String getSoftwareTokenNewIdFile() {
        try {
            return Api.getObjectFromStorage("STB_software_token_new_id_").toString();
        } catch (Exception e) {}

        return null;
    }

    public static void clearSoftwareTokenNewIdFile() {
        Api.saveObjectToStorage(null, "STB_software_token_new_id_");
    }

    public static void setSoftwareTokenIdFile(String tokenId) {
        Log.d(TAG, "setSoftwareTokenIdFile " + tokenId);
        Api.saveObjectToStorage(tokenId, "STB_software_token_id_");
    }

    /**
     * Same null-on-exception behaviour as getSoftwareTokenNewIdFile, but for the confirmed ID key.
     */
    public static String getSoftwareTokenIdFile() {
        try {
            return Api.getObjectFromStorage("STB_software_token_id_").toString();
        } catch (Exception e) {}

        return null;
    }

    /**
     * Writes null under the confirmed ID key; no method in this class calls it.
     */
    public static void clearSoftwareTokenIdFile() {
        Api.saveObjectToStorage(null, "STB_software_token_id_");
    }
}
