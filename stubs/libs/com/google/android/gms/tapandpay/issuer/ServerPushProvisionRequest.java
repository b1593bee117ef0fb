// Stand-in for Google Play services' ServerPushProvisionRequest: a server-side push provisioning request; util/w/a only passes it on.
package com.google.android.gms.tapandpay.issuer;

public final class ServerPushProvisionRequest {
}
