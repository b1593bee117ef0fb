package com.welrotec.idp.mobile.msp;

import com.welrotec.idp.mobile.core.util.SecureString;

/**
 * One field of an MSP frame.
 */
public interface MspField {

	int getTag();

	SecureString getValue();

}
