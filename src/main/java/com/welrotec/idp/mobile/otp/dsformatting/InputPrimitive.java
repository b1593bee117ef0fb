package com.welrotec.idp.mobile.otp.dsformatting;

import com.welrotec.idp.mobile.core.util.SecureString;

/**
 * A primitive whose value the user types.
 */
public interface InputPrimitive extends Primitive {

	enum InputFormat {
		DIGIT,
		DECIMAL_TWO_FRACTION_DIGITS
	}

	InputFormat getInputFormat();

	String getDescription();

	/** Throws an unchecked exception when the input does not fit the primitive. */
	void assertInputData(SecureString input);

}
