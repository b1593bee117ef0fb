package mk.com.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.fingerprint.Fingerprint;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import org.w3c.dom.Element;

import com.welrotec.idp.mobile.core.IdpCore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.CipherSpi;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import mk.com.stb.api.Api;
import mk.com.stb.modules.mbanking.MbankingActivity;
import mk.com.stb.modules.mbanking.login.LoginActivity;
import mk.com.stb.modules.mbanking.util.BiometricSetupHelper;
import mk.com.stb.modules.softwareToken.GenerateSoftwareTokenActivity;

/**
 * Login by fingerprint and the session heartbeat, against the stub server. The phone
 * has a fingerprint reader with a finger enrolled and its keystore (the stand-in below).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintJobsTest {

    static final String QUICK_PIN = "2468";

    /** A fresh phone: a fingerprint reader with one finger, an empty keystore, the token SDK not configured yet. */
    @Before
    public void phone() {
        IdpCore.reset();
        TokenJobsTest.fingerprintReader();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT); // granted at install
        DeviceKeyStore.KEYS.clear();
        Security.removeProvider("AndroidKeyStore");
        Security.insertProviderAt(new DeviceKeyStore(), 1); // its ciphers ahead of the JVM's, as on Android
    }

    /** With the mToken's fingerprint mode on, the PIN screen asks for the finger; the finger opens the accounts. */
    @Test
    public void loginWithFingerprint() throws Exception {
        TokenJobsTest.activate(TokenJobsTest.PIN); // activation turns the token's fingerprint mode on
        quickPin();

        LoginActivity pinScreen = Login.screen();
        TokenJobsTest.reader().authenticationSucceeds();
        MbankingActivity home = Login.home(pinScreen);
        assertTrue(LoginJobsTest.texts(home.getWindow().getDecorView()).contains("42,700.00"));
    }

    /** A finger enrolled after fingerprint mode was turned on voids its key: the PIN screen turns the mode off and says why. */
    @Test
    public void newFingerTurnsFingerprintLoginOff() throws Exception {
        TokenJobsTest.activate(TokenJobsTest.PIN);
        quickPin();
        TokenJobsTest.reader().setDefaultFingerprints(2); // someone adds their finger

        LoginActivity pinScreen = Login.screen();
        String changed = pinScreen.getString(R.string.biometrics_change_detected_login);
        assertTrue(Login.until(() -> changed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000));
        assertEquals(BiometricSetupHelper.FingerprintStatus.NOT_CONFIGURED, BiometricSetupHelper.getSoftwareTokenFingerprintStatus(pinScreen));
    }

    /** A quick-login PIN as CreatePinFragment stores it: the login under the PIN, the PIN under the keystore key. */
    static void quickPin() {
        assertTrue(Api.writeEncryptedPassword(QUICK_PIN, TokenJobsTest.USER, TokenJobsTest.PASSWORD));
        Api.savePinFingerprintCredentials(QUICK_PIN, "STB_fingerprint_file");
    }

    /** Opening the mToken screen tells the bank the session is alive (heartBeat, 8070). */
    @Test
    public void tokenScreenSendsHeartbeat() throws Exception {
        TokenJobsTest.activate(TokenJobsTest.PIN);
        Element elena = TokenJobsTest.customer();
        elena.removeAttribute("heartBeat");
        Robolectric.buildActivity(GenerateSoftwareTokenActivity.class).setup();
        assertTrue(Login.until(() -> elena.hasAttribute("heartBeat"), 5000));
    }

    /**
     * Stands in for the phone's AndroidKeyStore, which Robolectric does not have: its KeyGenerator
     * makes an AES key and keeps it under the alias of the KeyGenParameterSpec; its KeyStore gives
     * it back and deletes it. The ciphers are the JVM's own, except for a key made to be voided by a
     * new fingerprint (user authentication required, invalidated by enrollment, BoundKey): its bytes
     * stay in the keystore, and its cipher refuses it once the enrolled fingerprints differ from those
     * at its making, as Android does.
     */
    public static final class DeviceKeyStore extends Provider {
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        public DeviceKeyStore() {
            super("AndroidKeyStore", "1", "phone keystore stand-in");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
            put("Cipher.AES/CBC/PKCS7Padding", BoundCipher.class.getName());
            put("Cipher.AES/CBC/PKCS7Padding SupportedKeyClasses", BoundKey.class.getName());
        }

        static List<Integer> fingers() {
            List<Integer> ids = new ArrayList<>();
            for (Fingerprint f : RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class).getEnrolledFingerprints())
                ids.add(f.getBiometricId());
            return ids;
        }

        public static final class BoundKey implements SecretKey {
            final byte[] key;
            final List<Integer> fingers = fingers();

            BoundKey(byte[] key) { this.key = key; }
            @Override public String getAlgorithm() { return "AES"; }
            @Override public String getFormat() { return null; }
            @Override public byte[] getEncoded() { return null; }
        }

        /** Only init is asked of it (BiometricSetupHelper's check). */
        public static final class BoundCipher extends CipherSpi {
            @Override protected void engineInit(int mode, Key key, SecureRandom random) throws InvalidKeyException {
                if (!((BoundKey) key).fingers.equals(fingers())) throw new KeyPermanentlyInvalidatedException();
            }

            @Override protected void engineInit(int mode, Key key, AlgorithmParameterSpec spec, SecureRandom random) { throw new UnsupportedOperationException(); }
            @Override protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random) { throw new UnsupportedOperationException(); }
            @Override protected void engineSetMode(String mode) { }
            @Override protected void engineSetPadding(String padding) { }
            @Override protected int engineGetBlockSize() { return 16; }
            @Override protected int engineGetOutputSize(int length) { throw new UnsupportedOperationException(); }
            @Override protected byte[] engineGetIV() { throw new UnsupportedOperationException(); }
            @Override protected AlgorithmParameters engineGetParameters() { throw new UnsupportedOperationException(); }
            @Override protected byte[] engineUpdate(byte[] in, int offset, int length) { throw new UnsupportedOperationException(); }
            @Override protected int engineUpdate(byte[] in, int offset, int length, byte[] out, int outOffset) { throw new UnsupportedOperationException(); }
            @Override protected byte[] engineDoFinal(byte[] in, int offset, int length) { throw new UnsupportedOperationException(); }
            @Override protected int engineDoFinal(byte[] in, int offset, int length, byte[] out, int outOffset) { throw new UnsupportedOperationException(); }
        }

        public static final class Generator extends KeyGeneratorSpi {
            KeyGenParameterSpec spec;

            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                this.spec = (KeyGenParameterSpec) spec;
            }

            @Override protected SecretKey engineGenerateKey() {
                byte[] key = new byte[32];
                new SecureRandom().nextBytes(key);
                SecretKey made = spec.isUserAuthenticationRequired() && spec.isInvalidatedByBiometricEnrollment()
                        ? new BoundKey(key) : new SecretKeySpec(key, "AES");
                KEYS.put(spec.getKeystoreAlias(), made);
                return made;
            }

            @Override protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException(); }
            @Override protected void engineInit(int keysize, SecureRandom random) { throw new UnsupportedOperationException(); }
        }

        public static final class Store extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public void engineLoad(InputStream stream, char[] password) { }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
        }
    }
}
