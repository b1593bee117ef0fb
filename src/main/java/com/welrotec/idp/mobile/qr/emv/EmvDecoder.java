package com.welrotec.idp.mobile.qr.emv;

import com.welrotec.idp.mobile.qr.emv.exception.EmvException;

/**
 * Reads the transaction an EMV QR code stands for.
 */
public interface EmvDecoder {

	EmvTransactionInfo decode(String mpmString) throws EmvException;

}
