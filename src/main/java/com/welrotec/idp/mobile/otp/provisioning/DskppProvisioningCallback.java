package com.welrotec.idp.mobile.otp.provisioning;

/**
 * Receives the events of a DSKPP provisioning.
 */
public interface DskppProvisioningCallback {
}
