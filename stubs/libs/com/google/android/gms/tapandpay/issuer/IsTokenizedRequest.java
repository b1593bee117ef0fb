// Stand-in for Google Play services' IsTokenizedRequest: a request asking whether a card is in the wallet; util/w/a only passes it on.
package com.google.android.gms.tapandpay.issuer;

public final class IsTokenizedRequest {
}
