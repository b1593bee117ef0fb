package com.welrotec.idp.mobile.msp;

/**
 * The content of an MSP frame.
 */
public interface MspData {

	MspBaseAlgorithm getBaseAlgo();

}
