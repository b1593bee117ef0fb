package com.welrotec.idp.mobile.qr.emv;

/**
 * Creates the EMV QR code objects of the {@link EmvService}.
 */
public interface EmvFactory {
}
