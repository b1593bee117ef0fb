package mk.com.stb.modules.softwareToken;

import android.content.Context;
import android.util.Base64;

import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import mk.com.stb.MyApp;
import mk.com.stb.api.service_task_api.ServiceTaskConstants;

/**
 * Hard-coded provisioning, OOB and D1 configuration values.
 * */
public class FakeAppData {
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Software Token password
     * @return String
     */
    public static String getSoftwareTokenPassword() {
        String spass = "<SOFTWARE_TOKEN_PASSWORD>";
        if (MyApp.getInstance().isTestEnv()){
            spass = "<SOFTWARE_TOKEN_PASSWORD>";
        }
        return spass;
    }

    /**
     * Activation code for software token
     * @return byte[]
     */
    public static byte[] getActivationCode() {
        String clientPublicKeyModulusHexString             = "";
        return hexStringToByteArray(clientPublicKeyModulusHexString);
    }

    /**
     * Activation code for SMS OOB
     * @return byte[]
     */
    public static byte[] getOobActivationCode() {
        String oobClientPublicKeyModulusHexString = "";
        return hexStringToByteArray(oobClientPublicKeyModulusHexString);
    }

    /**
     * Oob Notification channel Appl/Google
     * @param context
     * @return String
     */
    public static String getOobNotificationChannel(Context context) {
        String notificationChannel = "";
        if (MyApp.getInstance().isGooglePlayServicesAvailable(context)){
            notificationChannel = "";
        }
        return notificationChannel;
    }

    /**
     * RSA Key ID
     * @return String
     */
    public static String getRsaKeyId() {
        String rsaKeyId = "eps-public-key";
        return rsaKeyId;
    }

    /**
     * RSA Key ID used in provisioning for ID Cloud
     * @return String
     */
    public static String getIdCloudRsaKeyId() {
        String idCloudRSAKeyId = "";
        if (MyApp.getInstance().isTestEnv()){
            idCloudRSAKeyId = "eps-public-key";
        }
        return idCloudRSAKeyId;
    }

    public static String getDomain() {
        String domain = "stopanska";
        return domain;
    }

    public static String getIdCloudDomain() {
        String idCloudDomain = "stopanska";
        return idCloudDomain;
    }

    public static String getPublickKey(){
        String key = "";
        return key;
    }
    /**
     * RSA Public Key used in OOB Event Signature Verification
     * @return String
     */
    public static String getOobPublicKey() {
        String rsaKeyExponentHexString = "";
        if (MyApp.getInstance().isTestEnv()){
            rsaKeyExponentHexString = "";
        }
        // The key is stripped from the tree; stb.oob.key supplies the one the stand-in server signs with.
        return System.getProperty("stb.oob.key", rsaKeyExponentHexString);
    }

    /**
     * RSA Public Key used in IdCloud
     * @return String
     */
    public static String getIdCloudPublicKey() {
        String rsaKeyExponentHexString = "";
        if (MyApp.getInstance().isTestEnv()){
            rsaKeyExponentHexString = "";
        }
        return rsaKeyExponentHexString;
    }

    public static RSAPublicKey getRSAPublicKeyFromString(String publicKey) throws Exception {
        X509EncodedKeySpec spec =
                new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) keyFactory.generatePublic(spec);
    }

    public static String getEpsUrl() {
        String epsUrl = ServiceTaskConstants.host("https://ebank.bank.example") + "/provisioner/api/provisioning/pp";
        return epsUrl;
    }

    public static String getIdCloudEpsUrl() {
        String idCloudEpsUrl = "";
        if (MyApp.getInstance().isTestEnv()){
            idCloudEpsUrl = ServiceTaskConstants.host("https://provisioner-eps-demo.rnd.gemaltodigitalbankingidcloud.com") + "/provisioner/domains/stopanska/provision";
        }else{
            idCloudEpsUrl = ServiceTaskConstants.host("https://provisioner.gemaltodigitalbankingidcloud.com") + "/provisioner/domains/stopanska/provision";
        }
        return idCloudEpsUrl;
    }

    /**
     * RSA Key Modulus used in provisioning
     * @return byte[]
     */
    public static byte[] getRsaKeyModulus() {
        String rsaKeyModulusHexString = "";
        return hexStringToByteArray(rsaKeyModulusHexString);
    }

    /**
     * RSA Key Modulus used in provisioning for ID Cloud
     * @return byte[]
     */
    public static byte[] getIdCloudRsaKeyModulus() {
        byte[] rsaKeyModulusHexByte = new byte[] {};
        if (MyApp.getInstance().isTestEnv()){
            rsaKeyModulusHexByte = new byte[] {};
        }
        return rsaKeyModulusHexByte;
    }

    /**
     * RSA Public Key Exponent used in OOB Event Signature Verification
     * @return byte[]
     */
    public static byte[] getOobRsaKeyExponent() {
        byte[] rsaKeyExponentHexByte = new byte[] {};

        return rsaKeyExponentHexByte;
    }

    /**
     * RSA Public Key Modulus used in OOB Event Signature Verification
     * @return byte[]
     */
    public static byte[] getOobRsaKeyModulus() {
        String oobPublicKeyModulusHexString = "";
        if (MyApp.getInstance().isTestEnv()){
            oobPublicKeyModulusHexString = "";
        }
        return hexStringToByteArray(oobPublicKeyModulusHexString);
    }

    /**
     * RSA Public Key Exponent used in provisioning
     * @return byte[]
     */
    public static byte[] getRsaKeyExponent() {
        byte[] rsaKeyExponentHexByte = new byte[] {};

        return rsaKeyExponentHexByte;
    }

    /**
     * RSA Public Key Exponent used in provisioning for ID Cloud
     * @return byte[]
     */
    public static byte[] getIdCloudRsaKeyExponent() {
        byte[] rsaKeyExponentHexByte = new byte[] {};

        return rsaKeyExponentHexByte;
    }

    public static String getOobUrl() {
        String oobUrl = "";
        if (MyApp.getInstance().isTestEnv()){
             oobUrl = ServiceTaskConstants.host("https://messenger-ecm-demo.rnd.gemaltodigitalbankingidcloud.com") + "/messenger/api/client/v1/action";
        }else{
            oobUrl = ServiceTaskConstants.host("https://messenger.gemaltodigitalbankingidcloud.com") + "/messenger/api/client/v1/action";
        }
        return oobUrl;
    }

    public static String getOobDomain() {
        String oobDomain = "stopanska";
        return oobDomain;
    }

    public static String getOobApplicationId() {
        String oobApplicationId = "0";
        return oobApplicationId;
    }

    public static String getOobProviderId() {
        String oobProviderId = "0";
        return oobProviderId;
    }

    public static byte[] getCustomFingerprintData() {
        String stringFingerprintData = "com.example.banking-app";
        return stringFingerprintData.getBytes();
    }

    public static String getD1ServiceUrl() {
        String d1ServiceUrl = ServiceTaskConstants.host("https://client-api.d1.thalescloud.io") + "/";
        if (MyApp.getInstance().isTestEnv()){
            d1ServiceUrl = ServiceTaskConstants.host("https://client-api.d1-stg.thalescloud.io") + "/";
        }
        return d1ServiceUrl;
    }

    /**
     * D1 Issuer ID
     * @return String
     */
    public static String getD1IssuerId() {
        String d1IssuerId = "<D1_ISSUER_ID>";
        if (MyApp.getInstance().isTestEnv()){
            d1IssuerId = "<D1_ISSUER_ID>";
        }
        return d1IssuerId;
    }

    /**
     * Digital Card URL
     * @return String
     */
    public static String getD1DigitalCardUrl() {
        String digitalCardUrl = ServiceTaskConstants.host("https://hapi.dbp.thalescloud.io") + "/mg/tpc";
        if (MyApp.getInstance().isTestEnv()){
            digitalCardUrl = ServiceTaskConstants.host("https://hapi.dbp-stg.thalescloud.io") + "/mg/tpc";
        }
        return digitalCardUrl;
    }

    /**
     * RSA Public Key Exponent used in digital card provisioning
     * @return String
     */
    public static String getD1CoreExponentHexString() {
        String coreExponentHexString =   "65537";
        if (MyApp.getInstance().isTestEnv()){
            coreExponentHexString =   "65537";
        }
        return coreExponentHexString;
    }

    /**
     * RSA Key Modulus used in digital card provisioning
     * @return String
     */
    public static String getD1CoreModulusHexString() {
        String modulusHexString = "";
        if (MyApp.getInstance().isTestEnv()){
            modulusHexString = "";
        }
        return modulusHexString;
    }


    /**
     * @return SecureByteArray
     */
    public static SecureByteArray getSessionKey(IdpCore core) {
        return core.getSecureContainerFactory().createByteArray(new byte[] {}, false );
    }

    /**
     * @return SecureByteArray
     */
    public static SecureByteArray getHMac(IdpCore core) {
        return core.getSecureContainerFactory().createByteArray(new byte[] {}, false );
    }

    public static SecureByteArray getProvisioningResponse(IdpCore core) {
        return core.getSecureContainerFactory().createByteArray(new byte[] {}, false);
    }

    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

}
