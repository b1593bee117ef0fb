/*
 * An immutable leaf DataObject of type Primitive that holds a one-byte id and a String value and
 * has an empty child list. ObjectListRule builds one for each child node whose id is below the
 * first template tag. Each getter also advances the shared static counter and state, and some
 * getters throw when the new value has the wrong parity.
 */
package util.auth.data;

import com.welrotec.idp.mobile.qr.emv.transaction.DataObject;
import com.welrotec.idp.mobile.qr.emv.transaction.Primitive;

import java.util.Collections;
import java.util.List;

public class SimplePrimitive implements Primitive {

    private static int counter = 1;
    private static int state = 0;
    private final byte id;
    private final String value;

    public SimplePrimitive(byte id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * identifier
     */
    @Override
    public byte getId() {
        int i = 2 % 2;
        int current = counter;
        // ((x|y)<<1)-(x^y) is x+y, so state becomes counter+81 mod 128. With the initial counter
        // of 1 that is 82, which is even, so id is returned.
        state = ((((current | 81) << 1) - (current ^ 81)) % 128);
        if (state % 2 != 0) {
            ((SimplePrimitive) null).superHashCode();
            throw null;
        }
        byte b = this.id;
        state = (((current & 11) + (current | 11)) % 128);
        return b;
    }

    /**
     * type of object
     */
    @Override
    public DataObject.Type getType() {
        int i = 2 % 2;
        // (x&y)+(x|y) also equals x+y, so counter becomes state+89 mod 128, and the method throws
        // when that sum is even.
        counter = (((state & 89) + (state | 89)) % 128);
        if (counter % 2 == 0) {
            ((SimplePrimitive) null).superHashCode();
            throw null;
        }
        DataObject.Type type = DataObject.Type.Primitive;
        counter = (((state & 25) + (state | 25)) % 128);
        return type;
    }

    /**
     * Value if this object is of primitive type
     */
    @Override
    public String getValue() {
        int i = 2 % 2;
        counter = ((state + 11) % 128);
        String str = this.value;
        // This adds 105 to counter, which already holds state+11. State therefore advances by 116
        // mod 128 and keeps its parity, and an odd state makes this getter throw.
        state = (((counter ^ 105) + ((counter & 105) << 1)) % 128);
        if (state % 2 != 0) {
            throw null;
        }
        return str;
    }

    /**
     * Value list object if this object is not of primitive type
     */
    @Override
    public List<DataObject> getDataObjects() {
        int i = 2 % 2;
        int sum = ((state | 62) << 1) - (state ^ 62);
        // ~sum plus twice sum equals sum-1, so counter ends up as state+61 mod 128.
        counter = ((~sum + (sum << 1)) % 128);
        // Collections.emptyList() is immutable, so callers cannot add children to a primitive.
        List<DataObject> list = Collections.emptyList();
        state = (((counter ^ 95) + ((counter & 95) << 1)) % 128);
        return list;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
