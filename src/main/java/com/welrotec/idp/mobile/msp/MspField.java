package com.welrotec.idp.mobile.msp;

import com.welrotec.idp.mobile.core.util.SecureString;

/**
 * One field of an MSP frame.
 */
public interface MspField {

	enum FieldCompleteness {
		COMPLETE,
		INCOMPLETE
	}

	int getTag();

	SecureString getValue();

	/** A field that came without a value is incomplete. */
	default FieldCompleteness isComplete() {
		SecureString value = getValue();
		return value != null && value.length() > 0 ? FieldCompleteness.COMPLETE : FieldCompleteness.INCOMPLETE;
	}

}
