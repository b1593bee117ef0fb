// Stand-in for Google Play services' TokenInfo: one token of the stand-in wallet (TapAndPayClient).
package com.google.android.gms.tapandpay.issuer;

import org.json.JSONObject;

public class TokenInfo {

    private final JSONObject token;

    public TokenInfo(JSONObject token) {
        this.token = token;
    }

    public String getIssuerTokenId() {
        return token.optString("issuerTokenId");
    }

    public String getFpanLastFour() {
        return token.optString("fpanLastFour");
    }

    public String getDpanLastFour() {
        return token.optString("dpanLastFour");
    }

    public int getTokenState() {
        return token.optInt("tokenState");
    }
}
