// Stand-in for Google Play services' ViewTokenRequest: a request to show a token in the wallet; util/w/a only passes it on.
package com.google.android.gms.tapandpay.issuer;

public final class ViewTokenRequest {
}
