/*
 * Converts a possibly null DataObject into an OptionalDO of its String value. A null object yields
 * OptionalDO.empty(); otherwise the value is wrapped with OptionalDO.ofNullable, so a null value
 * also gives an empty result. The static counter and state change on every call and guard two
 * throw branches.
 */
package util.auth.data;

import com.welrotec.idp.mobile.qr.emv.OptionalDO;
import com.welrotec.idp.mobile.qr.emv.transaction.DataObject;

public class OptionalValues {

    private static int state;
    private static int counter = 1;

    public static OptionalDO<String> toOptional(DataObject dataObject) {
        int i = 2 % 2;
        // x^y plus (x&y)<<1 equals x+y, so mixed is counter+5 mod 128. From the initial counter of
        // 1 it is 6, which is even, so the branch below is skipped.
        int mixed = ((counter ^ 5) + ((counter & 5) << 1)) % 128;
        state = mixed;
        if (mixed % 2 != 0) {
            ((OptionalValues) null).superHashCode();
            throw null;
        }
        if (dataObject == null) {
            counter = ((state + 1) % 128);
            OptionalDO<String> empty = OptionalDO.empty();
            counter = ((((state | 69) << 1) - (state ^ 69)) % 128);
            return empty;
        }
        OptionalDO<String> ofNullable = OptionalDO.ofNullable(dataObject.getValue());
        // This is state+123, that is counter+128, so counter keeps its value mod 128. The null
        // path adds 74, so across sequential calls counter stays odd and neither parity check
        // fires.
        counter = (((state ^ 123) + ((state & 123) << 1)) % 128);
        if (counter % 2 == 0) {
            throw null;
        }
        return ofNullable;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
