package com.welrotec.idp.mobile.otp.provisioning;

/**
 * The PIN rules a DSKPP server sets for a token.
 */
public interface DskppPinPolicy {
}
