// Stand-in for Google Play services' zzx: a result type of the wallet service's callbacks; only named in util/w/a's callback interface.
package com.google.android.gms.tapandpay.firstparty;

public final class zzx {
}
