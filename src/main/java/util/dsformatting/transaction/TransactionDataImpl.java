/*
 * Gathers a template and an ordered list of primitive entries for one transaction. Each add
 * overload appends one entry, building the entry itself when given a primitive, and returns this
 * object so calls can be chained. getEntries hands back the same list the add methods fill. The
 * two static counters are shared by all instances and are updated by every method except the
 * constructor.
 */
package util.dsformatting.transaction;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.dsformatting.DsTransactionData;
import com.welrotec.idp.mobile.otp.dsformatting.InputPrimitive;
import com.welrotec.idp.mobile.otp.dsformatting.Template;
import com.welrotec.idp.mobile.otp.dsformatting.TextPrimitive;
import com.welrotec.idp.mobile.otp.dsformatting.primitive.MessageDialogPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Set of input information.
 */
public class TransactionDataImpl implements DsTransactionData {

    /**
     * Stored exactly as passed to the constructor, with no null check.
     */
    private final Template template;
    /**
     * Keeps entries in the order they were added; adding the same value twice stores it twice.
     */
    private final List<PrimitiveValue> entries;
    // Counters stepped on every call; on some parities a call deliberately throws.
    private static int state = 1; private static int resultCode;
	

    /**
     * Constructs a new {@code DsTransactionData} object with the specified template.
     * The input entries is set to an empty list.
     * 
     *
     * @param template - the template
     */
    public TransactionDataImpl(Template template) {
        this.template = template;
        // Each instance gets its own list, so entries are never shared between transactions.
        this.entries = new ArrayList<PrimitiveValue>();
    }

    @Override
    public Template getTemplate() {
        int next = resultCode + 23;
        state = next % 128;
        if (next % 2 == 0) {
            int crash = 82 / 0;
        }
        resultCode = (state + 75) % 128;
        return template;
    }

    @Override
    public DsTransactionData add(PrimitiveValue value) {
        int next = state + 39;
        resultCode = next % 128;
        // The value is stored as given, without being wrapped.
        entries.add(value);
        if (next % 2 != 0) {
            int crash = 47 / 0;
        }
        return this;
    }

    @Override
    public DsTransactionData add(InputPrimitive primitive, SecureString value) {
        // Pairs the input primitive with its secure value in a single entry.
        entries.add(new PrimitiveValueImpl(primitive, value));
        int next = resultCode + 37;
        state = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return this;
    }

    @Override
    public DsTransactionData add(TextPrimitive primitive, SecureString value) {
        entries.add(new PrimitiveValueImpl(primitive, value));
        resultCode = (state + 85) % 128;
        return this;
    }


    @Override
    public DsTransactionData add(MessageDialogPrimitive messageDialog) {
        // A dialog entry is built from the primitive alone and has no value.
        entries.add(new PrimitiveValueImpl(messageDialog));
        resultCode = (state + 55) % 128;
        return this;
    }

    @Override
    public List<PrimitiveValue> getEntries() {
        resultCode = (state + 1) % 128;
        // Returns the list itself, not a copy, so changes the caller makes show up in this
        // object's entries.
        List<PrimitiveValue> list = entries;
        int next = resultCode + 87;
        state = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return list;
    }

}
