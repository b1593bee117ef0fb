/*
 * A primitive of type object. The AuthField base receives the format as its int id and the id
 * string as its label, while the context and dialog config are kept only in this class.
 */
package util.dsformatting;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;

import util.dsformatting.transaction.AuthField;
import util.dsformatting.transaction.InputBase;
import util.sdk.otp.objects.context.ObjectContext;

/**
 * Object primitive of a transaction template: shown with the named values of its context.
 */
public class ObjectEntry extends AuthField {
    private final int format;
    private final ObjectContext context;
    private final InputBase.DialogConfig config;

    public ObjectEntry(int format, String id, ObjectContext context, InputBase.DialogConfig config) {
        super(format, id);
        this.format = format;
        this.context = context;
        this.config = config;
    }

    @Override
    public Primitive.PrimitiveType getType() {
        // The type is fixed to OBJECT whatever the constructor was given.
        return Primitive.PrimitiveType.OBJECT;
    }
}
