/*
 * Holds a PIN-related secret as an int type, one or two SecureByteBuffer values and a raw byte
 * array, and wipe clears all of them. The three-argument constructor leaves secondary null; wipe
 * skips it, and getSecondary returns that null. The getters return the stored references and not
 * copies, so wipe acts on the same objects that callers hold.
 */
package util.auth.otp;

import util.secure.ArgChecks;
import util.secure.SecureByteBuffer;

public class PinSecretHolder {
    private static int stateA = 1;
    private static int stateB;
    private final byte[] data;
    private final SecureByteBuffer primary;
    private final SecureByteBuffer secondary;
    private final int type;

    public PinSecretHolder(int type, SecureByteBuffer primary, byte[] data) {
        this.primary = primary;
        this.secondary = null;
        this.data = data;
        this.type = type;
    }

    public PinSecretHolder(int type, SecureByteBuffer primary, SecureByteBuffer secondary, byte[] data) {
        this.primary = primary;
        this.secondary = secondary;
        this.data = data;
        this.type = type;
    }

    public void wipe() {
        int current = stateA;
        // ((31 | x) << 1) - (x ^ 31) is x + 31. The same or/xor form adds 65 in the primary
        // branch.
        stateB = (((31 | current) << 1) - (current ^ 31)) % 128;
        if (this.primary != null) {
            stateB = (((65 | current) << 1) - (65 ^ current)) % 128;
            this.primary.wipe();
            stateA = (stateB + 67) % 128;
        }
        if (this.secondary != null) {
            // The secondary buffer is wiped on both parity paths, so the counter value does not
            // decide whether it gets cleared.
            int next = ((stateB | 53) << 1) - (stateB ^ 53);
            stateA = next % 128;
            if (next % 2 == 0) {
                this.secondary.wipe();
                ((PinSecretHolder) null).superHashCode();
                throw null;
            }
            this.secondary.wipe();
        }
        // The raw array is wiped last, after both buffers.
        ArgChecks.wipe(this.data);
        stateA = (stateB + 93) % 128;
    }

    public SecureByteBuffer getPrimary() {
        int next = (stateB ^ 25) + ((stateB & 25) << 1);
        stateA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return this.primary;
    }

    public SecureByteBuffer getSecondary() {
        int current = stateA;
        // (x & 94) + (x | 94) - 1 is x + 93, so stateB becomes stateA + 93 modulo 128.
        stateB = ((current & 94) + (current | 94) - 1) % 128;
        SecureByteBuffer buffer = this.secondary;
        int next = ((current | 5) << 1) - (current ^ 5);
        stateB = next % 128;
        if (next % 2 != 0) {
            ((PinSecretHolder) null).superHashCode();
            throw null;
        }
        return buffer;
    }

    public byte[] getData() {
        stateB = (((stateA | 25) << 1) - (stateA ^ 25)) % 128;
        byte[] bytes = this.data;
        stateB = (((stateA | 59) << 1) - (59 ^ stateA)) % 128;
        return bytes;
    }

    public int getType() {
        stateA = (((stateB | 41) << 1) - (stateB ^ 41)) % 128;
        stateB = (((stateA | 41) << 1) - (41 ^ stateA)) % 128;
        return this.type;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
