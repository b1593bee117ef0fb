/*
 * Wraps a String as a listener result. getResult returns getValue, which returns the stored value,
 * and the DeviceConfig reference is kept alongside it.
 */
package util.cards.callback;

import com.galtador.tpcsdk.model.TPCResult;

final class StringResult implements TPCResult {
    // Counters of the control-flow obfuscation.
    private static int flowState = 1;
    private static int flowCounter = 0;
    final String value;
    final DeviceConfig outer;

    StringResult(DeviceConfig deviceConfig, String str) {
        this.outer = deviceConfig;
        this.value = str;
    }

    @Override
    public final Object getResult() {
        int i = 2 % 2;
        int state = flowState;
        // (state&18)+(state|18)-1 equals state + 17. On the first call state is 1, giving 18,
        // which is even, so the value is returned.
        int i1 = (state & 18) + (state | 18) - 1;
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            getValue();
            throw new ArithmeticException();
        }
        String result = getValue();
        int counter = flowCounter;
        int i2 = ((counter | 113) << 1) - (counter ^ 113);
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return result;
    }

    public final String getValue() {
        int i = 2 % 2;
        // getValue also rewrites both static counters, so the parity tested by a later getResult
        // depends on earlier calls. The returned string is not affected.
        int counter = flowCounter;
        int i1 = (counter & 36) + (counter | 36) - 1;
        int i2 = flowState = i1 % 128;
        int i3 = i1 % 2;
        String result = this.value;
        int i4 = i2 + 73;
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        return result;
    }
}
