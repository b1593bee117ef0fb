/*
 * Uses a fingerprint prompt to unlock an Android keystore key and decrypt a password saved in the
 * "STB_fingerprint_file" preferences. loginWithFingerprint reads the Base64 ciphertext and IV,
 * builds an AES/CBC decrypt cipher and hands it to startAuth, which starts authentication with
 * this object as the callback. On success, the unlocked cipher decrypts the stored bytes and the
 * UTF-8 text goes to the listener. Error, help and failure callbacks are forwarded to the
 * listener. The encryptedPassword and cipher fields are set by loginWithFingerprint and startAuth
 * and read in onAuthenticationSucceeded, so a login must be started before a success can be
 * handled.
 */
package mk.com.stb.modules.mbanking.login;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import mk.com.stb.MyApp;
import mk.com.stb.api.Api;

public class StbFingerprintHandler extends FingerprintManager.AuthenticationCallback {

    /**
     * A fresh signal is created on each startAuth call; callers can cancel the pending prompt
     * through this field.
     */
    public CancellationSignal cancellationSignal;
    private IStbFingerptingHandler fingerptingHandler;

    private Cipher cipher;

    private KeyguardManager keyguardManager;

    private FingerprintManager fingerprintManager;
    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * Used in onAuthenticationSucceeded to turn the decrypted bytes into the password string.
     */
    public static final String CHARSET_NAME = "UTF-8";
    SharedPreferences sharedPreferencesFingerprint = null;

    public static final String STORAGE_FILE_NAME = "credentials";

    private byte[] encryptedPassword;

    public StbFingerprintHandler(IStbFingerptingHandler fingerptingHandler) {
        this.fingerptingHandler = fingerptingHandler;
    }

    /**
     * Returns the stored "password" value still Base64-encoded and encrypted, not decrypted. A
     * missing value and an empty string both give null. Any exception is printed and also gives
     * null.
     */
    public String getFingerprintPassword() {
        String encodedPassword = null;
        try {
            if (Api.hasFingerprint()) {
                // The system managers are looked up only when Api.hasFingerprint() is true; the
                // stored value is read either way.
                keyguardManager = (KeyguardManager) MyApp.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
                fingerprintManager = (FingerprintManager) MyApp.getInstance().getSystemService(Context.FINGERPRINT_SERVICE);
            }
            MyApp.getInstance().getApplicationContext();
            sharedPreferencesFingerprint = MyApp.getInstance().getSharedPreferences("STB_fingerprint_file",
                    Context.MODE_PRIVATE);
            if (sharedPreferencesFingerprint != null) {
                try {
                    encodedPassword = sharedPreferencesFingerprint.getString("password", null);
                    // "".equals(null) is false, so a missing key goes through this return as null,
                    // and only an empty string reaches the reset below.
                    if (!"".equals(encodedPassword)) {
                        return encodedPassword;
                    }
                    encodedPassword = null;
                } catch (Exception err) {
                    err.printStackTrace();
                    encodedPassword = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedPassword;
    }

    /**
     * The ciphertext and IV must both come from the same preferences file as the one written at
     * enrollment. If decoding, key lookup or cipher setup throws, no fingerprint prompt starts and
     * the listener gets an authentication error.
     */
    public void loginWithFingerprint() {
        try {
            String encodedPassword = null;
            fingerprintManager = (FingerprintManager) MyApp.getInstance().getSystemService(Context.FINGERPRINT_SERVICE);
            MyApp.getInstance().getApplicationContext();
            SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("STB_fingerprint_file",
                    Context.MODE_PRIVATE);
            encodedPassword = sharedPreferences.getString("password", null);
            String encodedIv = sharedPreferences.getString("encryptionIv", null);


            byte[] iv = Base64.decode(encodedIv, Base64.DEFAULT);

            encryptedPassword = Base64.decode(encodedPassword, Base64.DEFAULT);

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded with a null parameter before getKey can find
            // keyFingerprint.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("keyFingerprint", null);
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // CBC decryption needs the same IV that was stored with the ciphertext; a wrong IV
            // fails when doFinal runs.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            // Wrapping the cipher ties it to the fingerprint prompt, so the key can be used only
            // after a successful scan.
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
            startAuth(fingerprintManager, cryptoObject);
        } catch (Exception e) {
            e.printStackTrace();
            onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS, e.toString());
        }
    }

    /**
     * If USE_FINGERPRINT is not granted, this returns without starting the prompt and no callback
     * fires. A null handler makes the framework deliver callbacks on the main looper.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(MyApp.getInstance().getApplicationContext(), Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Cipher cipher = cryptoObject.getCipher();
        this.cipher = cipher;
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
         // This is also called directly from the catch blocks in this class. Listener exceptions
         // are swallowed so they never reach the framework callback.
         try {
             fingerptingHandler.onAuthenticationError(errMsgId, errString);
         } catch (Exception e) {
             e.printStackTrace();
         }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        try {
            fingerptingHandler.onAuthenticationHelp(helpMsgId, helpString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        try {
            fingerptingHandler.onAuthenticationFailed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        String fingerPassword;
        try {
            // Relies on encryptedPassword set in loginWithFingerprint and on the cipher set in
            // startAuth. If decryption fails, the listener gets an authentication error.
            byte[] encrypted = cipher.doFinal(encryptedPassword);
            // The listener is called only when decryption succeeds. Its own exceptions are caught
            // separately, so they are not reported as authentication errors.
            fingerPassword = new String(encrypted, CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();
            onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS, e.toString());
            return;
        }
        try {
            fingerptingHandler.onAuthenticationSucceeded(result, fingerPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
