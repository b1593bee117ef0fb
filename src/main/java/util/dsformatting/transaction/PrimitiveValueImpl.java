package util.dsformatting.transaction;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.DsTransactionData;
import com.welrotec.idp.mobile.otp.dsformatting.Primitive;

/**
 * One entry of a {@link TransactionDataImpl}: a primitive and the value given for it, if any.
 */
public class PrimitiveValueImpl implements DsTransactionData.PrimitiveValue {
    private final Primitive primitive;
    private final SecureString value;

    public PrimitiveValueImpl(Primitive primitive, SecureString value) {
        this.primitive = primitive;
        this.value = value;
    }

    public PrimitiveValueImpl(Primitive primitive) {
        this(primitive, null);
    }

    @Override
    public Primitive getPrimitive() {
        return primitive;
    }

    @Override
    public SecureString getValue() {
        return value;
    }
}
