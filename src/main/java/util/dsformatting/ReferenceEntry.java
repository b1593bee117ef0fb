/*
 * A primitive of type reference. Its format becomes the AuthField int id and its id string becomes
 * the label.
 */
package util.dsformatting;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;

import util.dsformatting.transaction.AuthField;

/**
 * Reference primitive of a transaction template.
 */
public class ReferenceEntry extends AuthField {

    public ReferenceEntry(int format, String id) {
        super(format, id);
    }

    @Override
    public Primitive.PrimitiveType getType() {
        return Primitive.PrimitiveType.REFERENCE;
    }
}
