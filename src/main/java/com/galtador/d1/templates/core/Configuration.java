package com.galtador.d1.templates.core;

import java.math.BigInteger;

/**
 * The D1 settings D1Core.configure builds the D1 SDK with.
 */
public final class Configuration {

    static String d1ServiceUrl;
    static String issuerId;
    static byte[] d1ServiceRsaExponent;
    static byte[] d1ServiceRsaModulus;
    static String digitalCardUrl;

    private Configuration() {
    }

    /**
     * @param exponentHex the D1 service key's public exponent, in hex
     * @param modulusHex the D1 service key's modulus, in hex
     */
    public static synchronized void loadConfigurationFromAssets(String serviceUrl, String issuer, String exponentHex,
            String modulusHex, String cardUrl) {
        d1ServiceUrl = serviceUrl;
        issuerId = issuer;
        d1ServiceRsaExponent = bytes(exponentHex);
        d1ServiceRsaModulus = bytes(modulusHex);
        digitalCardUrl = cardUrl;
    }

    private static byte[] bytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return new byte[0];
        }
        return new BigInteger(hex, 16).toByteArray();
    }

}
