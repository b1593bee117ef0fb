package com.welrotec.idp.mobile.otp.dsformatting;

import com.welrotec.idp.mobile.core.util.SecureString;

/**
 * A primitive whose value is text given with the transaction.
 */
public interface TextPrimitive extends Primitive {

	enum TextFormat {
		BINARY
	}

	TextFormat getTextFormat();

	/** Throws an unchecked exception when the input does not fit the primitive. */
	void assertInputData(SecureString input);

}
