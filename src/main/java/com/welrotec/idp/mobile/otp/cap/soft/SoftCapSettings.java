package com.welrotec.idp.mobile.otp.cap.soft;

/**
 * Settings of a software CAP device: the EMV data its cryptograms are made with.
 */
public interface SoftCapSettings {

	void setMacPadding(byte[] values);

	void setCdol(byte[] values);

	void setIpb(byte[] values);

	void setIaf(byte value);

	void setIad(byte[] values);

	void setCid(byte id);

}
