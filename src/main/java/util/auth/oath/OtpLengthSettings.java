package util.auth.oath;

import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;

/** Soft OATH settings that also carry the HOTP and OCRA OTP lengths. */
public class OtpLengthSettings extends SoftOathSettings {

    private int hotpLength = 6;
    private int ocraOtpLength = 6;

    public void setHotpLength(int hotpLength) {
        this.hotpLength = hotpLength;
    }

    public void setOcraOtpLength(int ocraOtpLength) {
        this.ocraOtpLength = ocraOtpLength;
    }
}
