package util.dsformatting;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;

import util.dsformatting.transaction.AuthField;

/**
 * Text primitive of a transaction template: only its id, shown as it is.
 */
public class TextOnlyEntry extends AuthField {

    public TextOnlyEntry(String id) {
        super(0, id);
    }

    @Override
    public Primitive.PrimitiveType getType() {
        return Primitive.PrimitiveType.TEXT;
    }
}
