// Stand-in for Google Play services' RetrieveInAppPaymentCredentialResponse: the in-app payment credential answer; only named in util/w/a's callback interface.
package com.google.android.gms.tapandpay.firstparty;

public final class RetrieveInAppPaymentCredentialResponse {
}
