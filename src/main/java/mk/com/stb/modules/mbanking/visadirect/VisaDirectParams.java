/*
 * Serializable holder for a mobile number and a cross-border payment flag, so the two values can
 * travel together wherever Java serialization is used.
 */
package mk.com.stb.modules.mbanking.visadirect;

import java.io.Serializable;

public class VisaDirectParams implements Serializable {
    String mobileNumber;
    /**
     * A plain boolean, false unless the constructor or setter sets it.
     */
    boolean isCrossBorderPayment;

    public VisaDirectParams(String mobileNumber, boolean isCrossBorderPayment) {
        this.mobileNumber = mobileNumber;
        this.isCrossBorderPayment = isCrossBorderPayment;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public boolean isCrossBorderPayment() {
        return isCrossBorderPayment;
    }

    public void setCrossBorderPayment(boolean crossBorderPayment) {
        isCrossBorderPayment = crossBorderPayment;
    }
}
