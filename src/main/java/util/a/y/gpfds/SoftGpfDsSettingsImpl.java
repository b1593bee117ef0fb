/*
 * Holds the minimum OTP length for soft token settings on top of OtpSettingsBase, defaulting to 7.
 * The getter and setter also advance two private static counters that only this class writes.
 */
package util.a.y.gpfds;

import com.welrotec.idp.mobile.otp.gpfds.soft.SoftGpfDsSettings;

import util.softcap.OtpSettingsBase;

/**
 * Implementation of SoftGpfDsSettings for soft token settings.
 */
public class SoftGpfDsSettingsImpl extends OtpSettingsBase implements SoftGpfDsSettings {
    private static int stateA = 1;
    private static int stateB;

    protected int minimumOtpLength = 7;

    public int getMinimumOtpLength() {
        int bitOne = 2 % 2;
        int stateBit = stateA;
        int masked = stateBit & 0x11;
        int merged = stateBit ^ 0x11 | masked;
        int sum = (masked ^ merged) + ((masked & merged) << 1);
        stateB = sum % 128;
        // stateA starts odd and the setter keeps it odd: odd + 17 is even, and that even remainder
        // + 95 is odd. So this sum, stateA + 0x11, is even and the stored length is returned.
        if (sum % 2 != 0) {
            ((SoftGpfDsSettingsImpl) null).superHashCode();
            throw null;
        }
        int scratchA = minimumOtpLength;
        int next = (stateBit & ~0x5d | ~stateBit & 0x5d) - ~((stateBit & 0x5d) << 1) - 1;
        stateB = next % 128;
        int nextParity = next % 2;
        return scratchA;
    }

    @Override
    public void setMinimumOtpLength(int minimumOtpLength) {
        int bitOne = 2 % 2;
        int next = stateA + 17;
        int nextState = next % 128;
        stateB = nextState;
        int nextParity = next % 2;
        this.minimumOtpLength = minimumOtpLength;
        int total = (nextState & 0x60) + (nextState | 0x60) - 1;
        stateA = total % 128;
        int totalParity = total % 2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
