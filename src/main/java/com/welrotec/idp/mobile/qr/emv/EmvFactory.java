package com.welrotec.idp.mobile.qr.emv;

/**
 * Creates the EMV QR code objects of the {@link EmvService}.
 */
public interface EmvFactory {

	/** A decoder of merchant-presented (MPM) QR codes. */
	EmvDecoder createEmvMpmDecoder();

}
