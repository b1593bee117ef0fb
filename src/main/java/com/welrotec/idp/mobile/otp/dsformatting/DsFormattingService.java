package com.welrotec.idp.mobile.otp.dsformatting;

/**
 * Creates the transaction data of dynamic signatures.
 */
public abstract class DsFormattingService {
}
