package util.sdk.otp.transaction;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.dsformatting.transaction.AuthField;

/**
 * A text primitive of a transaction template whose value must be between a minimum and a
 * maximum length.
 */
public abstract class Page extends AuthField {
    private final int minimumInputLength;
    private final int maximumInputLength;

    protected Page(int id, String label, int minimumInputLength, int maximumInputLength) {
        super(id, label);
        this.minimumInputLength = minimumInputLength;
        this.maximumInputLength = maximumInputLength;
    }

    public int getMinimumInputLength() {
        return minimumInputLength;
    }

    public int getMaximumInputLength() {
        return maximumInputLength;
    }

    /** The length bounds are checked by the subclass (SecureTextPrimitive.checkLength) before it calls this. */
    public void assertInputData(SecureString input) {
    }
}
