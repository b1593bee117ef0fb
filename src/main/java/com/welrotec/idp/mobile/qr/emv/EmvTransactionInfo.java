package com.welrotec.idp.mobile.qr.emv;

/**
 * The transaction read from an EMV QR code.
 */
public interface EmvTransactionInfo {
}
