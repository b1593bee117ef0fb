/*
 * Produces one-time passwords from soft OATH tokens. It makes time-based codes for a stored token
 * id and a PIN, and challenge-response (OCRA) codes for a supplied token and authentication input.
 * Every generating method first logs in the SDK password manager if needed, then builds a settings
 * profile, wraps the token in a device and asks the device for the code. Both generateOtp
 * overloads also store the code, the current time and its lifespan as a UsedSoftwareToken on the
 * application singleton. String challenges become OCRA input through getServerChallenge, and
 * generating methods report failures as null.
 */
package mk.com.stb.modules.otp;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathDevice;
import com.welrotec.idp.mobile.otp.oath.OathFactory;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mk.com.stb.MyApp;
import mk.com.stb.models.software_token.UsedSoftwareToken;
import mk.com.stb.modules.softwareToken.FakeAppData;
import mk.com.stb.modules.softwareToken.SoftwareTokenHelper;

public class OtpHelper {

    /**
     * Upper-case hex digits indexed by a 4-bit value; bytesToHex reads two of them for each byte.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Looks up the token by newTokenId and returns a 6-digit TOTP with 30-second steps, using pin
     * as the authentication input. It returns null if any step throws, including a failed cast of
     * the looked-up token to SoftOathToken.
     */
    public static String generateOtpCode(Context context, String newTokenId, String pin) {
        try {
            IdpCore idpCore = SoftwareTokenHelper.getIdpCoreInstance(context);
            PinAuthService pinAuthService = PinAuthService.create(AuthenticationModule.create());
            OathService oathService = OathService.create(OtpModule.create());
            PinAuthInput PIN;
            PIN = pinAuthService.createAuthInput(pin);

            // Logs in only when no session is active, so repeated calls reuse one login instead of
            // logging in again.
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
            if (!passwordManager.isLoggedIn()) {
                SecureString softwareTokenPass = idpCore.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                passwordManager.login(softwareTokenPass);
            }
            byte[] initialFingerprinit = FakeAppData.getCustomFingerprintData();
            SoftOathToken oathToken = (SoftOathToken) oathService.getTokenManager().getToken(newTokenId, initialFingerprinit);

            // TOTP profile of 6 digits and a 30-second step, so under the usual TOTP counter the
            // code changes at each 30-second boundary of the clock.
            SoftOathSettings profile = oathService.getFactory().createSoftOathSettings();
            profile.setTotpLength(6);
            profile.setTotpTimestepSize(30);
            profile.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);

            OathDevice softOathDevice = oathService.getFactory().createSoftOathDevice(oathToken, profile);
            String OTP = softOathDevice.getTotp(PIN).toString();

            try {
                Log.d("newTokenId", newTokenId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return OTP;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an OCRA code for a string challenge, which getServerChallenge first hashes, so the
     * device never receives the raw text. On success the code is recorded on the app singleton.
     * Any exception, including the one a null challenge raises in getServerChallenge, returns null
     * before anything is recorded.
     */
    public static String generateOtp(AuthInput input, SoftOathToken oathToken, String challenge) {
        String ocraOtp;
        try {
            IdpCore idpCore = IdpCore.getInstance();
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
            if (!passwordManager.isLoggedIn()) {
                SecureString softwareTokenPass = idpCore.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                passwordManager.login(softwareTokenPass);
            }
            OathService oathService = OathService.create(OtpModule.create());
            OathFactory factory = oathService.getFactory();

            SoftOathSettings profile = factory.createSoftOathSettings();
            // This profile sets only the OCRA suite from SoftwareTokenHelper, with no TOTP length
            // or step.
            SecureString chronics = idpCore.getSecureContainerFactory().fromString(SoftwareTokenHelper.CFG_OTP_OCRA_SUITE);
            profile.setOcraSuite(chronics);

            OathDevice softOathDevice = factory.createSoftOathDevice(oathToken, profile);
            SecureString generatedOcraOtp = softOathDevice.getOcraOtp(input, getServerChallenge(challenge), null, null, null);
            ocraOtp = generatedOcraOtp.toString();
            int lastOtpLifespan = softOathDevice.getLastOtpLifespan();
            UsedSoftwareToken usedSoftwareToken = new UsedSoftwareToken(ocraOtp, Calendar.getInstance().getTime(), lastOtpLifespan, false);
            MyApp.getInstance().setUsedSoftwareToken(usedSoftwareToken);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return ocraOtp;
    }

    /**
     * SecureString variant of generateOtp. A null challenge selects a TOTP; any other challenge
     * goes to getOcraOtp as it is, without the hashing the String overload applies. The code is
     * recorded on the app singleton in the same way and returned as a SecureString, and exceptions
     * return null without being logged.
     */
    public static SecureString generateOtp(AuthInput input, SoftOathToken oathToken, SecureString challenge) {
        try {
            IdpCore idpCore = IdpCore.getInstance();
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
            if (!passwordManager.isLoggedIn()) {
                SecureString softwareTokenPass = idpCore.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                passwordManager.login(softwareTokenPass);
            }
            OathService oathService = OathService.create(OtpModule.create());
            OathFactory factory = oathService.getFactory();

            SoftOathSettings profile = factory.createSoftOathSettings();
            SecureString chronics = idpCore.getSecureContainerFactory().fromString(SoftwareTokenHelper.CFG_OTP_OCRA_SUITE);
            profile.setOcraSuite(chronics);

            OathDevice softOathDevice = factory.createSoftOathDevice(oathToken, profile);
            SecureString otpSecureString;
            // The TOTP branch uses a profile that sets no TOTP length or step, unlike
            // getSoftOathSettings.
            if (challenge == null) {
                otpSecureString = softOathDevice.getTotp(input);
            } else {
                otpSecureString = softOathDevice.getOcraOtp(input, challenge, null, null, null);
            }
            int lastOtpLifespan = softOathDevice.getLastOtpLifespan();
            UsedSoftwareToken usedSoftwareToken = new UsedSoftwareToken(otpSecureString.toString(), Calendar.getInstance().getTime(), lastOtpLifespan, false);
            MyApp.getInstance().setUsedSoftwareToken(usedSoftwareToken);
            return otpSecureString;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a profile usable for both modes: the OCRA suite from SoftwareTokenHelper plus a
     * 6-digit TOTP with a 30-second step. generateSecureStringOtp uses it.
     */
    public static SoftOathSettings getSoftOathSettings(OathService oathService) {
        SoftOathSettings settings = oathService.getFactory().createSoftOathSettings();
        settings.setOcraSuite(SoftwareTokenHelper.secureStringFromString());
        settings.setTotpLength(6);
        settings.setTotpTimestepSize(30);
        settings.setTotpTimestepType(SoftOathSettings.OathTimestepType.SECONDS);
        return settings;
    }

    /**
     * Creates a new PinAuthService on each call and wraps the PIN text as SDK authentication
     * input.
     */
    public static PinAuthInput getPinAuthInputFromString(String pin) {
        PinAuthService pinAuthService = PinAuthService.create(AuthenticationModule.create());
        return pinAuthService.createAuthInput(pin);
    }

    /**
     * Returns the Base64 form of the SHA-1 hash of the UTF-8 bytes of data. SHA-1 gives 20 bytes,
     * so the result is 28 characters ending in one '='. Base64.DEFAULT appends a line break, which
     * trim removes. If an exception occurs, it logs the message and returns the empty string.
     */
    public static String getDigestValue(String data) {
        String digestValue = "";
        try {
            byte[] dataBytes = data.getBytes("UTF8");
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digestbytes = md.digest(dataBytes);

            String baseEncodedDigestBytes = Base64.encodeToString(digestbytes, Base64.DEFAULT);
            digestValue = baseEncodedDigestBytes.trim();
            Log.d("DIGEST VALUE", digestValue);
        } catch (Exception e) {
            Log.e("DigestValue generation", e.getMessage());
        }
        return digestValue;
    }

    /**
     * Returns a TOTP for the given token and input, using the combined profile from
     * getSoftOathSettings. Unlike generateOtp, it records nothing on the app singleton, and it
     * returns null on any exception.
     */
    public static SecureString generateSecureStringOtp(AuthInput input, SoftOathToken oathToken) {
        try {
            IdpCore idpCore = IdpCore.getInstance();
            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
            if (!passwordManager.isLoggedIn()) {
                SecureString softwareTokenPass = idpCore.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword());
                passwordManager.login(softwareTokenPass);
            }
            OathService oathService = OathService.create(OtpModule.create());
            SoftOathSettings profile = getSoftOathSettings(oathService);

            OathDevice softOathDevice = oathService.getFactory().createSoftOathDevice(oathToken, profile);

            return softOathDevice.getTotp(input);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Turns a digest string into OCRA challenge input. The string is trimmed and packed as the
     * single entry "digestValue", then hashed with SHA-256 and hex-encoded, which gives 64
     * upper-case characters wrapped in a SecureString. A null digestValue throws at trim.
     */
    public static SecureString getServerChallenge(String digestValue) {
        List<KeyValue> data = new ArrayList<>();
        data.add(new KeyValue("digestValue", digestValue.trim()));
        String hash = getOcraChallenge(data);
        IdpCore idpCore = IdpCore.getInstance();
        SecureString secureHash = idpCore.getSecureContainerFactory().fromString(hash);
        return secureHash;
    }

    /**
     * Writes each entry as 0xDF, then 0x71 plus the entry's index, then a one-byte length, then
     * the bytes from getKeyValueUTF8, and hashes the whole stream with SHA-256. For the single
     * entry from getServerChallenge, the stream begins DF 71 followed by the length. Only the low
     * eight bits of the length are written, so a 300-byte value is recorded as 44.
     */
    private static String getOcraChallenge(List<KeyValue> parms) {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        for (int n = 0; n < parms.size(); n++) {
            byte[] keyValue = parms.get(n).getKeyValueUTF8();
            outstream.write(0xDF);
            outstream.write(0x71 + n);
            outstream.write((byte) keyValue.length);
            outstream.write(keyValue, 0, keyValue.length);
        }
        byte[] challenge = outstream.toByteArray();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(challenge);
            return bytesToHex(hash);
        } catch (NoSuchAlgorithmException anAlgorithm) {
            // Java platforms must provide SHA-256, so this branch is not expected to run; if it
            // did, callers would receive null.
            return null;
        }
    }

    /**
     * Turns each byte into two hex digits, high nibble first, and masking with 0xFF maps negative
     * bytes to 0 through 255. For example, byte -89 is 0xA7: v>>>4 is 10, giving 'A', and v&0x0F
     * is 7, so the pair is "A7".
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }
}
