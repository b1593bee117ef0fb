package com.welrotec.idp.mobile.otp.dsformatting;

/**
 * One element of a dynamic signature template.
 */
public interface Primitive {

	enum PrimitiveType {
		DID,
		E,
		ID,
		IDG,
		IMD,
		NID
	}

	PrimitiveType getType();

}
