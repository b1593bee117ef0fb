/*
 * Declares the two outputs of a GPF dynamic signature device: a plain code, and a signature over a
 * challenge and transaction data for a template domain, each opened by an authentication input.
 */
package com.welrotec.idp.mobile.otp.gpfds;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.DsTransactionData;
import com.welrotec.idp.mobile.otp.dsformatting.Template;

/**
 * A GPF dynamic signature device.
 */
public interface GpfDsDevice {

	SecureString getCode(AuthInput input) throws IdpException;

	SecureString getDynamicSignature(AuthInput input, SecureString challenge, Template.DomainType domain,
			DsTransactionData transactionData) throws IdpException;

}
