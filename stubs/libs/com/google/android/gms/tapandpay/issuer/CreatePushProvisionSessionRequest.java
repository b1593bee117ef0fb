// Stand-in for Google Play services' CreatePushProvisionSessionRequest: a request to open a push provisioning session; util/w/a only passes it on.
package com.google.android.gms.tapandpay.issuer;

public final class CreatePushProvisionSessionRequest {
}
