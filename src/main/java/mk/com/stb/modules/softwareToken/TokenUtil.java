/*
 * Configures the SDK core with OOB, OTP and MSP configurations and the OOB activation code, or
 * returns the existing core if it is already configured. It follows the shouldUseIdCloud branch of
 * SoftwareTokenHelper.getIdpCoreInstance but does not check that flag and does not touch the
 * password manager.
 */
package mk.com.stb.modules.softwareToken;

import android.content.Context;
import android.util.Log;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.IdpConfiguration;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.core.net.TlsConfiguration;
import com.welrotec.idp.mobile.msp.MspConfiguration;
import com.welrotec.idp.mobile.oob.OobConfiguration;
import com.welrotec.idp.mobile.otp.OtpConfiguration;

import mk.com.stb.MyApp;

public class TokenUtil {
    private static String TAG = "TokenUtil";

    /**
     * Every call first points java.io.tmpdir at the app-private files directory. Configuration
     * runs only while isConfigured is false.
     */
    public static IdpCore getCore(Context context) {
        System.setProperty("java.io.tmpdir", context.getDir("files", 0).getPath());

        if (!IdpCore.isConfigured()) {
            IdpCore.configureSecureLog(null);

            OtpConfiguration otpConfig = new OtpConfiguration.Builder().build();

            //Ova da vidis od kade/kako da se izvadi
            byte[] deviceFingerprint = FakeAppData.getCustomFingerprintData();

            DeviceFingerprintSource deviceFingerprintSource = new DeviceFingerprintSource(deviceFingerprint, DeviceFingerprintSource.Type.SOFT);
            OobConfiguration oobConfig = new OobConfiguration.Builder()
                    .setDeviceFingerprintSource(deviceFingerprintSource)
                    .setRootPolicy(OobConfiguration.OobRootPolicy.IGNORE)
                    .setTlsConfiguration(new TlsConfiguration()).build();

            ApplicationContextHolder.setContext(MyApp.getInstance().getApplicationContext());

            MspConfiguration mspConfig = new MspConfiguration.Builder().build();

            Log.d(TAG, "IdpCore configured for IdCloud");

            // The configurations go in the order OOB, OTP, MSP, with the OOB activation code.
            return IdpCore.configure(FakeAppData.getOobActivationCode(), new IdpConfiguration[]{oobConfig, otpConfig, mspConfig});
        } else {
            Log.d(TAG, "IdpCore already configured, returning instance");
            return IdpCore.getInstance();
        }
    }
}
