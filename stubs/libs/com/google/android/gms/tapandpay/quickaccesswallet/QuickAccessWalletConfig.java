// Stand-in for Google Play services' QuickAccessWalletConfig: the quick access wallet settings; only named in util/w/a's callback interface.
package com.google.android.gms.tapandpay.quickaccesswallet;

public final class QuickAccessWalletConfig {
}
