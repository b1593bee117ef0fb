package util.payment;

import util.y.reflect.SecureCardLoader;

/**
 * Partner data attached to a loader and a partner id before it is sent.
 */
public class PartnerData {
    private SecureCardLoader loader;
    private String partnerId;

    public final void setLoader(SecureCardLoader loader) {
        this.loader = loader;
    }

    public final void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
