/*
 * Fills a static lookup table that gives each of five AuthState constants its own case number, 1
 * through 5, keyed by ordinal. While the table is filled, two static counters are updated in turn,
 * and each new value is reduced modulo 128.
 */
package util.auth.core.view;

import util.auth.core.model.AuthState;

class AuthResultSwitchMap {
    // Maps AuthState ordinals to the case labels of a switch.
    static final int[] SWITCH_MAP;
    private static int valueOf;
    private static int AuthInput;

    static {
        AuthInput = 1;
        // The array is sized to the full constant count, so any ordinal is a valid index, and
        // constants not listed here map to 0.
        SWITCH_MAP = new int[AuthState.values().length];
        SWITCH_MAP[AuthState.values.ordinal()] = 1;
        SWITCH_MAP[AuthState.AuthResultCode.ordinal()] = 2;
        {
            SWITCH_MAP[AuthState.valueOf.ordinal()] = 3;
            int i = AuthInput + 53;
            AuthResultSwitchMap.valueOf = i % 128;
            if (i % 2 == 0) {
                int i1 = 2 % 2;
            }
        }
        {
            SWITCH_MAP[AuthState.AuthMode.ordinal()] = 4;
            int i = AuthResultSwitchMap.valueOf + 27;
            AuthInput = i % 128;
            if (i % 2 != 0) {
                int i1 = 2 % 2;
            }
        }
        {
            SWITCH_MAP[AuthState.AuthInput.ordinal()] = 5;
            int i = AuthInput;
            // (i & 7) + (i | 7) equals i + 7. Starting from 1, the counters become 54, then 81,
            // then 88.
            int i1 = (i & 7) + (i | 7);
            AuthResultSwitchMap.valueOf = i1 % 128;
            int i2 = i1 % 2;
            int i3 = 2 % 2;
        }
        int valueOf = AuthResultSwitchMap.valueOf;
        // This expression equals valueOf + 23, so 88 becomes 111. That is odd, so the branch below
        // is skipped.
        int i = ((valueOf | 0x17) << 1) - (valueOf ^ 0x17);
        AuthInput = i % 128;
        if (i % 2 == 0) {
            ((AuthResultSwitchMap) null).superHashCode();
            throw null;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
