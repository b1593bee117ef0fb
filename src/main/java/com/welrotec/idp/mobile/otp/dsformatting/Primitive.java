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
		NID,
		NUMERIC,
		DECIMAL,
		ALPHANUMERIC,
		HEXADECIMAL,
		OBJECT,
		REFERENCE,
		INFORMATION,
		TEXT,
		SECRET_TEXT
	}

	PrimitiveType getType();

}
