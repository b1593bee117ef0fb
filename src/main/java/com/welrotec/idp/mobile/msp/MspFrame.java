package com.welrotec.idp.mobile.msp;

/**
 * An MSP frame whose outer structure has been checked.
 */
public interface MspFrame {

	byte[] toByteArray();

}
