/*
 * Holds two strings and a nested ControlData group of six more strings, all set once in
 * constructors and read through getters. Every getter mixes the static flowSeed and flowState
 * counters with a constant, writes results modulo 128 back into them, and most getters then throw
 * an unchecked exception when the mixed value has a particular parity. The counters are shared
 * across all instances, so each call's outcome depends on the calls made before it. ControlData
 * keeps its own separate pair of counters.
 */
package util.payment;

public class ControlInfo {
    /**
     * Shared by every ControlInfo and advanced by each outer getter; values stay in 0..127 after
     * each write because of the modulo 128.
     */
    private static int flowSeed = 1;
    private static int flowState;
    private final String valueString;
    private final String listenerText;
    private final ControlData controlData;

    public static class ControlData {
        private final String failedText;
        private final String configText;
        private final String extraValue;
        private final String readyItem;
        private final String defaultValue;
        private final String stubType;
        /**
         * These shadow the outer fields of the same name, so ControlData getters never read or
         * change ControlInfo's counters.
         */
        private static int flowSeed = 1;
        private static int flowState;

        public ControlData(String failedText, String configText, String extraValue, String readyItem, String defaultValue,
                           String stubType) {
            this.failedText = failedText;
            this.configText = configText;
            this.extraValue = extraValue;
            this.readyItem = readyItem;
            this.defaultValue = defaultValue;
            this.stubType = stubType;
        }

        public final String getFailedText() {
            int i = 2 % 2;
            int state = flowState;
            // With flowState 0 this gives (6 << 1) - 6 - 1 = 5, so flowSeed becomes 5 and the odd
            // result lets the getter return; an even result throws instead.
            int i1 = ((state | 6) << 1) - (state ^ 6) - 1;
            flowSeed = i1 % 128;
            if (i1 % 2 == 0) {
                throw new ArithmeticException();
            }
            return failedText;
        }

        public final String getConfigText() {
            int i = 2 % 2;
            int state = flowState;
            int i1 = state & 0x2f;
            int i2 = (state ^ 0x2f | i1) << 1;
            int i3 = -((state | 0x2f) & ~i1);
            // i2 + i3 reduces to state + 0x2f, and the second mix below to i5 + 0x67; from state 0
            // that is 47, then 150, so flowState becomes 22 and the even value returns.
            int i4 = (i2 & i3) + (i3 | i2);
            int i5 = i4 % 128;
            flowSeed = i5;
            int i6 = i4 % 2;
            String str = configText;
            int i7 = i5 & 0x67;
            int i8 = i5 ^ 0x67 | i7;
            int i9 = (i7 & i8) + (i8 | i7);
            flowState = i9 % 128;
            // flowState is already written before this check, so the counter advances even when
            // the call throws.
            if (i9 % 2 != 0) {
                throw new NullPointerException();
            }
            return str;
        }

        public final String getExtraValue() {
            int i = 2 % 2;
            int state = flowState;
            // Reduces to state + 3, so from state 0 the value is 3 and the getter returns.
            int i1 = -2 - ~((state & 4) + (state | 4));
            flowSeed = i1 % 128;
            if (i1 % 2 == 0) {
                throw new NullPointerException();
            }
            return extraValue;
        }

        public final String getReadyItem() {
            int i = 2 % 2;
            int state = flowState;
            int i1 = state & 0x5f;
            int i2 = (state ^ 0x5f | i1) << 1;
            int i3 = -(~i1 & (state | 0x5f));
            int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
            flowSeed = i4 % 128;
            int i5 = i4 % 2;
            String str = readyItem;
            // Overwrites the flowSeed written above with state + 45; this getter and
            // getDefaultValue have no throwing path.
            int i6 = (state & 0x2e) + (state | 0x2e) - 1;
            flowSeed = i6 % 128;
            int i7 = i6 % 2;
            return str;
        }

        public final String getDefaultValue() {
            int i = 2 % 2;
            int state = flowState;
            // Reduces to state + 17; flowState is then set from that result plus 23.
            int i1 = -2 - ~((state ^ 0x12) + ((state & 0x12) << 1));
            int i2 = flowSeed = i1 % 128;
            int i3 = i1 % 2;
            String str = defaultValue;
            int i4 = i2 + 23;
            flowState = i4 % 128;
            int i5 = i4 % 2;
            return str;
        }

        public final String getStubType() {
            int i = 2 % 2;
            // Unlike its siblings this getter starts from flowSeed; from the initial seed 1 it
            // gives 48, then 95, which is odd, so it returns.
            int seed = flowSeed;
            int i2 = seed ^ 0x2f;
            int i3 = ((seed & 0x2f | i2) << 1) - i2;
            int i4 = i3 % 128;
            flowState = i4;
            int i5 = i3 % 2;
            String str = stubType;
            int i6 = (i4 & 0x30) + (i4 | 0x30) - 1;
            flowSeed = i6 % 128;
            if (i6 % 2 == 0) {
                throw new ArithmeticException();
            }
            return str;
        }
    }

    public ControlInfo(String valueString, String listenerText, ControlData controlData) {
        this.valueString = valueString;
        this.listenerText = listenerText;
        this.controlData = controlData;
    }

    public final String getValueString() {
        int i = 2 % 2;
        int seed = flowSeed;
        int i2 = seed + 73;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        String str = valueString;
        int i4 = seed & 0x43;
        int i5 = (seed | 0x43) & ~i4;
        int i6 = i4 << 1;
        // Reduces to seed + 67 and replaces the flowState written above; from seed 1 this is 68,
        // even, so the value is returned.
        int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
        flowState = i7 % 128;
        if (i7 % 2 != 0) {
            throw new ArithmeticException();
        }
        return str;
    }

    public final String getListenerText() {
        int i = 2 % 2;
        int state = flowState;
        int i1 = state & 0x55;
        // The nested negations cancel to state + 0x55; the later mix adds 0x1f to the stored
        // result.
        int i2 = i1 - ~-(-(state ^ 0x55 | i1)) - 1;
        int i3 = i2 % 128;
        flowSeed = i3;
        int i4 = i2 % 2;
        String str = listenerText;
        int i5 = i3 & 0x1f;
        int i6 = -(-(i3 | 0x1f));
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        flowState = i7 % 128;
        if (i7 % 2 != 0) {
            throw new ArithmeticException();
        }
        return str;
    }

    public final ControlData getControlData() {
        int i = 2 % 2;
        int seed = flowSeed;
        int i2 = seed ^ 0x1f;
        int i3 = (seed & 0x1f) << 1;
        // Reduces to seed + 31; from seed 1 this is 32, even, so the check passes and controlData
        // is returned.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        int i5 = i4 % 128;
        flowState = i5;
        if (i4 % 2 != 0) {
            throw new NullPointerException();
        }
        ControlData controlData = this.controlData;
        int i6 = (i5 & 0x59) + (i5 | 0x59);
        flowSeed = i6 % 128;
        int i7 = i6 % 2;
        return controlData;
    }
}
