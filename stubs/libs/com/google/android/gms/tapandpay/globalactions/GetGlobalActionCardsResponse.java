// Stand-in for Google Play services' GetGlobalActionCardsResponse: the cards of the power-menu wallet; only named in util/w/a's callback interface.
package com.google.android.gms.tapandpay.globalactions;

public final class GetGlobalActionCardsResponse {
}
