package util.payment;

import java.util.Arrays;

/**
 * The details of a card as shown by PaymentStatusHandler: number, expiry date, description and code,
 * each as bytes that wipe() overwrites.
 */
public class PaymentResponse {
    private byte[] number;
    private byte[] expiryDate;
    private byte[] description;
    private byte[] code;

    public final byte[] number() {
        return number;
    }

    public final byte[] expiryDate() {
        return expiryDate;
    }

    public final byte[] description() {
        return description;
    }

    public final byte[] code() {
        return code;
    }

    public final void wipe() {
        for (byte[] bytes : new byte[][]{number, expiryDate, description, code}) {
            if (bytes != null) {
                Arrays.fill(bytes, (byte) 0);
            }
        }
    }
}
