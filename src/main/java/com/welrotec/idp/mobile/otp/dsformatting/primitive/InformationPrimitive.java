package com.welrotec.idp.mobile.otp.dsformatting.primitive;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.Primitive;

public interface InformationPrimitive extends Primitive {

	String getDescription();

	/** The input as the signature takes it. */
	byte[] encodeInput(SecureString input);

}
