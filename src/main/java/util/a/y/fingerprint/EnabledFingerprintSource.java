/*
 * Wraps a device fingerprint source, built from custom data and source types, with an on/off flag
 * that is fixed at construction and read back through isEnabled.
 */
package util.a.y.fingerprint;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

public class EnabledFingerprintSource extends DeviceFingerprintSource {

    private static int state;
    private static int step = 1;
    protected boolean enabled;

    public EnabledFingerprintSource(boolean enabled, byte[] customData, DeviceFingerprintSource.Type... types) {
        super(customData, types);
        this.enabled = enabled;
    }

    /**
     * Returns the flag given to the constructor; the arithmetic before it only rewrites the static
     * step counter and never changes the result.
     */
    public boolean isEnabled() {
        int i = 2 % 2;
        int i1 = state;
        int i2 = (i1 & 0x21) + (i1 | 0x21);
        step = i2 % 128;
        int i3 = i2 % 2;
        boolean enabled = this.enabled;
        int i4 = i1 + 77;
        step = i4 % 128;
        int i5 = i4 % 2;
        return enabled;
    }

}
