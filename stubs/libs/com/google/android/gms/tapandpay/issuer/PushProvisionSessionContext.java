// Stand-in for Google Play services' PushProvisionSessionContext: the context of a push provisioning session; only named in util/w/a's callbacks.
package com.google.android.gms.tapandpay.issuer;

public final class PushProvisionSessionContext {
}
