package com.welrotec.idp.mobile.otp.dsformatting;

/**
 * A dynamic signature template: the primitives of one kind of transaction.
 */
public interface Template {

	/** The kinds of transaction a template serves; read by name from the template data. */
	enum DomainType {
	}

}
