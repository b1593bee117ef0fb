/*
 * Builds a table indexed by OobRootPolicy ordinal in which UNREGISTER maps to 1 and every other
 * constant stays 0, then updates two static counters.
 */
package util.idp.oob;

import com.welrotec.idp.mobile.oob.OobConfiguration;

class OobRootPolicyMapper {

    static final int[] $SwitchMap$com$welrotec$idp$mobile$oob$OobConfiguration$OobRootPolicy;
    private static int opaqueState;
    private static int opaqueSeed;

    static {
        opaqueSeed = 1;
        // Sized from the enum at runtime, so each constant present then gets a slot.
        $SwitchMap$com$welrotec$idp$mobile$oob$OobConfiguration$OobRootPolicy = new int[OobConfiguration.OobRootPolicy.values().length];
        l1: {
            try {
                $SwitchMap$com$welrotec$idp$mobile$oob$OobConfiguration$OobRootPolicy[OobConfiguration.OobRootPolicy.UNREGISTER.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                // If UNREGISTER is absent at runtime, its slot stays 0 and the counter step below
                // is skipped.
                break l1;
            }
            // opaque predicate bookkeeping
            int seed = opaqueSeed;
            // With opaqueSeed 1 this is 0 + 121 - 1 = 120, so opaqueState becomes 120.
            int i = (seed & 0x78) + (seed | 0x78) - 1;
            opaqueState = i % 128;
            if (i % 2 != 0) {
                int i1 = 3 / 4;
            } else {
                int i1 = 2 % 2;
            }
        }
        int i = opaqueState;
        int i1 = i ^ 0x29;
        int i2 = (i & 0x29 | i1) << 1;
        int i3 = -i1;
        // Equals i2 - i1; from opaqueState 120, i1 is 81, i2 is 242, i4 is 161 and opaqueSeed ends
        // at 33.
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        opaqueSeed = i4 % 128;
        int i5 = i4 % 2;
    }
}
