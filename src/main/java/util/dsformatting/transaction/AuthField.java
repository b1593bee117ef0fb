package util.dsformatting.transaction;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;

/**
 * A primitive of a transaction template: its id and the label shown for it.
 */
public abstract class AuthField implements Primitive {
    protected final int id;
    protected final String label;

    protected AuthField(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getDescription() {
        return label;
    }
}
