/*
 * Converts a device fingerprint token policy to and from one flag byte. encode sets bits from the
 * policy's fail-if-invalid flag and its fingerprint source, and decode rebuilds a policy from such
 * a byte plus data supplied by the caller. decode reads 0x80 as fail-if-invalid, bit 0 as dynamic
 * allowed, 0x02 as SERVICE, 0x04 as SOFT and 0x10 as HARDWARE_KEY, and it ignores 0x08. Both
 * methods share two static counters that every call advances. In several steps the parity of a
 * counter sum chooses which bits are written, so the byte that encode returns can depend on
 * earlier calls.
 */
package util.a.y.fingerprint;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;

import java.util.ArrayList;
import java.util.List;

import util.auth.error.HardwareKeyProbe;

public final class FingerprintPolicyCodec {
    /**
     * Mutable static state shared by encode and decode. Each arithmetic step stores a sum modulo
     * 128 either here or in counterState, and later steps read it back to choose branches.
     */
    private static int scratchState = 0;
    /**
     * Starts at 1. encode's first step adds 0x47 to it, so on a first call scratchState becomes
     * 72.
     */
    private static int counterState = 1;

    // Packs the token policy into a single flag byte.
    public static byte encode(DeviceFingerprintTokenPolicy policy) {
        int bitMask = 2 % 2;
        int counter = counterState;
        // Computes counter + 0x47, because (a | b) * 2 - (a ^ b) equals a + b. Most of the mixed
        // expressions below are additions of a constant written in this way.
        int mixed = ((counter | 0x47) << 1) - (counter ^ 0x47);
        scratchState = mixed % 128;
        int parity = mixed % 2;
        DeviceFingerprintSource fingerprintSource = policy.getDeviceFingerprintSource();
        boolean failIfInvalid = policy.isFailIfInvalid();
        int zero = 0;
        byte result;
        if (failIfInvalid) {
            int scratch = scratchState;
            int low = scratch & 0x19;
            int high = -(-(scratch | 0x19));
            int sum = (low ^ high) + ((high & low) << 1);
            int next = sum % 128;
            counterState = next;
            // sum is scratchState + 0x19. With the starting state, 72 + 25 gives 97, which is odd,
            // so 0x80 (-128) is written. An even sum writes 17 instead, which sets bits 0 and 4.
            result = (byte) (sum % 2 == 0 ? 17 : -128);
            int masked = next & 0x49;
            int merged = -(-(next ^ 0x49 | masked));
            int total = (masked ^ merged) + ((merged & masked) << 1);
            scratchState = total % 128;
            int totalParity = total % 2;
        } else {
            // Without fail-if-invalid the byte starts empty, so only the source checks below set
            // bits.
            result = 0;
        }

        // For a source that is not an EnabledFingerprintSource, bit 0 is decided by
        // HardwareKeyProbe rather than by an enabled flag.
        if (!(fingerprintSource instanceof EnabledFingerprintSource)) {
            int current = counterState;
            int flipped = current & ~0x21 | ~current & 0x21;
            int carry = -(-((current & 0x21) << 1));
            int sum = ((flipped | carry) << 1) - (carry ^ flipped);
            scratchState = sum % 128;
            if (sum % 2 != 0) {
                HardwareKeyProbe.isAvailable();
                throw null;
            }
            if (HardwareKeyProbe.isAvailable()) {
                int scratch = scratchState;
                int flippedScratch = scratch ^ 0x43;
                int doubled = (scratch & 0x43 | flippedScratch) << 1;
                int negated = -flippedScratch;
                int total = ((doubled | negated) << 1) - (negated ^ doubled);
                counterState = total % 128;
                // total is scratch + 0x43. When it is odd, the expression reduces to result | 1
                // and sets bit 0. When it is even, the whole byte is reset to zero, which drops
                // any 0x80 or 17 set above.
                result = (byte) (total % 2 != 0 ? result ^ 1 | result & 1 : zero);
                int next = (scratch & ~0x23 | ~scratch & 0x23) + ((scratch & 0x23) << 1);
                counterState = next % 128;
                int nextParity = next % 2;
            }
        } else if (((EnabledFingerprintSource) fingerprintSource).isEnabled()) {
            int current = counterState;
            int next = current + 1;
            scratchState = next % 128;
            int nextParity = next % 2;
            // Reduces to result | 1, so bit 0 ends up set whether or not it was already set.
            result = (byte) (result & ~1 | ~result & 1 | result & 1);
            int masked = current & 0x6d;
            int merged = -(-(current ^ 0x6d | masked));
            int total = (masked & merged) + (merged | masked);
            scratchState = total % 128;
            int totalParity = total % 2;
        }

        if (fingerprintSource.isActive(DeviceFingerprintSource.Type.SERVICE)) {
            int current = counterState;
            int masked = current & 0x75;
            int sum = (~masked & (current | 0x75)) + (masked << 1);
            scratchState = sum % 128;
            int sumParity = sum % 2;
            // In both cases, bit 1 already set or not, the expression below reduces to result | 2,
            // so an active SERVICE source always sets bit 1.
            int isFlagSet = result & 2;
            int maskedValue = (result | 2) & ~isFlagSet;
            result = (byte) (isFlagSet & maskedValue | maskedValue ^ isFlagSet);
            int next = current + 119;
            scratchState = next % 128;
            int nextParity = next % 2;
        }

        if (fingerprintSource.isActive(DeviceFingerprintSource.Type.SOFT)) {
            int next = scratchState + 1;
            int nextState = next % 128;
            counterState = nextState;
            int nextParity = next % 2;
            // Same pattern with 4: an active SOFT source sets bit 2.
            int isFlagSet = result & 4;
            int maskedValue = (result | 4) & ~isFlagSet;
            result = (byte) (isFlagSet & maskedValue | maskedValue ^ isFlagSet);
            int flipped = nextState & ~0x3b | ~nextState & 0x3b;
            int carry = (nextState & 0x3b) << 1;
            int total = (flipped ^ carry) + ((flipped & carry) << 1);
            scratchState = total % 128;
            int totalParity = total % 2;
        }

        if (fingerprintSource.getCustomData() != null) {
            int current = counterState;
            int masked = current & 0x45;
            int merged = -(-(current | 0x45));
            int sum = ((masked | merged) << 1) - (masked ^ merged);
            scratchState = sum % 128;
            // sum is counterState + 0x45. When it is even, bit 3 (0x08) is set, and decode never
            // reads that bit. When it is odd, the byte is masked with 0x61, which clears bits 1 to
            // 4 and bit 7.
            result = (byte) (sum % 2 != 0 ? result & 0x61 : result ^ 8 | result & 8);
            int doubled = (current ^ 0x47 | current & 0x47) << 1;
            int negated = -(~current & 0x47 | current & ~0x47);
            int total = (doubled ^ negated) + ((negated & doubled) << 1);
            scratchState = total % 128;
            int totalParity = total % 2;
        }

        if (fingerprintSource.isActive(DeviceFingerprintSource.Type.HARDWARE_KEY)) {
            int scratch = scratchState;
            int masked = scratch & 0x31;
            // sum equals scratchState + 0x31. An even sum toggles bit 3 (result ^ 8). An odd sum
            // sets 0x10, the bit that decode maps to HARDWARE_KEY.
            int sum = ((scratch | 0x31) & ~masked) - ~(masked << 1) - 1;
            counterState = sum % 128;
            int updated;
            if (sum % 2 == 0) {
                int isFlagSet = result & 8;
                updated = (isFlagSet | result ^ 8) & ~isFlagSet;
            } else {
                int isFlagSet = result & 0x10;
                updated = isFlagSet | ~isFlagSet & (result | 0x10);
            }
            result = (byte) updated;
        }

        // Only moves scratchState (counterState + 0x4d) for later calls; the returned byte is
        // already final.
        int finalCounter = counterState;
        int finalMasked = finalCounter & 0x4d;
        int finalMerged = -(-(finalCounter ^ 0x4d | finalMasked));
        int finalSum = (finalMasked & finalMerged) + (finalMerged | finalMasked);
        scratchState = finalSum % 128;
        int finalParity = finalSum % 2;
        return result;
    }

    /**
     * Passes data straight to the new EnabledFingerprintSource. For example, 0x17 yields
     * fail-if-invalid false, dynamic allowed true, and the sources SERVICE, SOFT and HARDWARE_KEY.
     */
    public static DeviceFingerprintTokenPolicy decode(byte[] data, byte policyByte) {
        int bitMask = 2 % 2;
        // Types are appended in the fixed order SERVICE, SOFT, HARDWARE_KEY, whatever order the
        // bits were set in.
        List<DeviceFingerprintSource.Type> enabledSources = new ArrayList<>();
        boolean failIfInvalid;
        // The byte is sign-extended to int, so a set top bit makes it negative and & -128 yields
        // exactly -128. A comparison against 128 would never match.
        if ((policyByte & -128) == -128) {
            int current = counterState;
            int sum = -2 - ~((current ^ 2) + ((current & 2) << 1));
            scratchState = sum % 128;
            int sumParity = sum % 2;
            failIfInvalid = true;
        } else {
            int scratch = scratchState;
            int sum = ((scratch | 0x75) << 1) - ~-(~scratch & 0x75 | scratch & ~0x75) - 1;
            counterState = sum % 128;
            int sumParity = sum % 2;
            failIfInvalid = false;
        }

        boolean isDynamicAllowed;
        // Bit 0 carries the dynamic-allowed flag that encode sets through result | 1.
        if ((policyByte & 1) == 1) {
            int next = counterState + 67;
            int nextState = next % 128;
            scratchState = nextState;
            int nextParity = next % 2;
            int masked = nextState & 0x43;
            int total = masked + (nextState ^ 0x43 | masked);
            counterState = total % 128;
            int totalParity = total % 2;
            isDynamicAllowed = true;
        } else {
            isDynamicAllowed = false;
        }

        if ((policyByte & 2) == 2) {
            int current = counterState;
            int sum = (current & 0x1c) + (current | 0x1c) - 1;
            scratchState = sum % 128;
            int sumParity = sum % 2;
            enabledSources.add(DeviceFingerprintSource.Type.SERVICE);
            int afterAdd = counterState;
            int masked = afterAdd & 0x41;
            int total = ((afterAdd | 0x41) & ~masked) - ~-(-(masked << 1)) - 1;
            scratchState = total % 128;
            int totalParity = total % 2;
        }

        if ((policyByte & 4) == 4) {
            int current = counterState;
            int masked = current & 0x71;
            int cleared = (current | 0x71) & ~masked;
            int carry = -(-(masked << 1));
            int sum = ((cleared | carry) << 1) - (cleared ^ carry);
            scratchState = sum % 128;
            int sumParity = sum % 2;
            enabledSources.add(DeviceFingerprintSource.Type.SOFT);
            int next = scratchState + 13;
            counterState = next % 128;
            int nextParity = next % 2;
        }

        if ((policyByte & 16) == 16) {
            int current = counterState;
            int masked = current & 0x37;
            int merged = current ^ 0x37 | masked;
            int sum = ((masked | merged) << 1) - (merged ^ masked);
            scratchState = sum % 128;
            // Both branches add HARDWARE_KEY, so the type list is the same whichever parity the
            // sum has.
            if (sum % 2 != 0) {
                enabledSources.add(DeviceFingerprintSource.Type.HARDWARE_KEY);
                int unused = 51 / 0;
            } else {
                enabledSources.add(DeviceFingerprintSource.Type.HARDWARE_KEY);
            }
            int scratch = scratchState;
            int total = (scratch & 0x61) + (scratch | 0x61);
            counterState = total % 128;
            int totalParity = total % 2;
        }

        // toArray with a zero-length array allocates a Type array of the right size. A byte with
        // none of the source bits gives an empty array.
        EnabledFingerprintSource source = new EnabledFingerprintSource(isDynamicAllowed, data, (DeviceFingerprintSource.Type[]) enabledSources.toArray(new DeviceFingerprintSource.Type[0]));
        DeviceFingerprintTokenPolicy policy = new DeviceFingerprintTokenPolicy(failIfInvalid, source);
        int finalCounter = counterState;
        int finalMasked = finalCounter & 0x41;
        // As in encode's last step, this only advances scratchState for later calls.
        int finalSum = ((finalCounter | 0x41) & ~finalMasked) - ~(finalMasked << 1) - 1;
        scratchState = finalSum % 128;
        int finalParity = finalSum % 2;
        return policy;
    }
}
