// Stand-in for Google Play services' TokenStatus: the state of one token of the stand-in wallet.
package com.google.android.gms.tapandpay.issuer;

public class TokenStatus {

    private final int tokenState;

    public TokenStatus(int tokenState) {
        this.tokenState = tokenState;
    }

    public int getTokenState() {
        return tokenState;
    }
}
