package mk.com.stb.modules.mbanking.login;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mk.com.stb.modules.otp.OtpHelper;

/**
 * Auxiliary class to help create the xml container that represents the
 * authenticate request, and to help with other aspects of the authentication
 * process, such as whether an authentication should be attempted or not.
 */
public class AuthenticateHelper {

    /**
     * Creates the xml that represents the authentication request.
     * 
     * @param context the application context
     * @return the xml that represents the authentication request
     */
    public static String createAuthenticateXml(Context context) {
        // The LoginAudit block holds the device model, SDK level and ANDROID_ID, and the OS
        // version is sent as "Android " plus the API level, e.g. "Android 29".
        String platform = Build.MODEL;
        int os = android.os.Build.VERSION.SDK_INT;
        String uuid = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        String str = "<AuthenticateRequest><LoginAudit><Platform>" + platform + "</Platform>";
        str += "<OSVersion>Android " + os + "</OSVersion>";
        str += "<UUID>" + uuid + "</UUID>";
        str += "<AppVersion>4.7.1</AppVersion>";
        str += "</LoginAudit>";
        str += "</AuthenticateRequest>";
        Log.d("AuthecticateXML request:", str);
        return str;
    }

    /**
     * It determines whether an authentication should be attempted or not
     * according to the lastLogin date string and the given interval
     * 
     * @param lastBiometricLoginDate the date string of the last successful
     *            authentication
     * @param authIntervalDays the number of days after which a new
     *            authentication is needed
     * @return true if an authentication should be attempted, false otherwise
     */
    public static boolean shouldAuthenticate(String lastBiometricLoginDate, int authIntervalDays) {
        // This starts as true, so a missing or unparseable date always leads to a new
        // authentication.
        boolean shouldAuthenticate = true;

        if (lastBiometricLoginDate == null || lastBiometricLoginDate.isEmpty()) {
            Log.d("AuthenticateHelper", "Last login is null");
            return shouldAuthenticate;
        }

        boolean shouldFetchBankCodes = true;
        Date disabledDate = parseDate(lastBiometricLoginDate);
        if (disabledDate == null) {
            Log.d("AuthenticateHelper", "date is null");
            return shouldAuthenticate;
        }
        Calendar auxCalendar = Calendar.getInstance();
        auxCalendar.setTime(disabledDate);

        // Example: a last login at 10:00 on day D with a 30-day interval gives a deadline of 10:00
        // on day D+30.
        auxCalendar.add(Calendar.DATE, authIntervalDays);
        Date authenticationDateToUse = auxCalendar.getTime();

        // The comparison is strict, so authentication is requested only once the deadline lies
        // before the current time.
        shouldFetchBankCodes = authenticationDateToUse.compareTo(new Date()) < 0;

        if (shouldFetchBankCodes) {
            shouldAuthenticate = true;
        } else {
            shouldAuthenticate = false;
        }

        return shouldAuthenticate;
    }

    /**
     * This expects minute precision in the device's default time zone, and text after the minutes
     * is ignored. It returns null instead of throwing when the text does not match.
     */
    public static Date parseDate(String str) {
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        Date parsed = null;
        try {
            parsed = dateFormater.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsed;
    }

    /**
     * Builds an XML-DSig Signature element from the digest of the given xml
     * and the given signature value.
     */
    public static String getPaymentSignature(String xmlWithAttr, String signatureValue) {

        // Any failure while computing the digest is only logged and null is returned, so callers
        // must handle null.
        try {

            String digestValue = OtpHelper.getDigestValue(xmlWithAttr);
            String signature = "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:STBXML=\"http://ebank.example/schemas/STBXML.xsd\"><SignedInfo>";
            signature += "<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\" />";
            signature += "<SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\" />";
            // An empty Reference URI means the digest covers the whole document passed as
            // xmlWithAttr.
            signature += "<Reference URI=\"\">";
            signature += "<DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\" />";
            signature += "<DigestValue>" + digestValue + "</DigestValue>";
            signature += "</Reference>";
            signature += "</SignedInfo>";
            signature += "<SignatureValue>" + signatureValue + "</SignatureValue>";
            signature += "<KeyInfo></KeyInfo>";
            signature += "</Signature>";
            Log.d("SIGNATURE", signature);
            return signature;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
