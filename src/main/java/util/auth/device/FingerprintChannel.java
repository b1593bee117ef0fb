/*
 * Base for channels that gather device fingerprint parts from a DeviceFingerprintSource into a
 * DeviceIdentity and hold the resulting bytes in data. Subclasses supply source and fill data.
 * verifySoft, loadCustomData and refreshHardwareKey each pull one part into deviceIdentity; soft
 * data and the hardware key are loaded only when the source reports that type active. validate,
 * getData, wipe and describe then work on the held bytes and identity. All instances share four
 * static counters that most methods rewrite modulo 128, and their parity picks some branches;
 * decode builds messages from a static character table under a shared lock.
 */
package util.auth.device;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

import java.io.IOException;

import util.auth.core.error.DebugMode;
import util.secure.ArgChecks;
import util.auth.crypto.CounterState;

public abstract class FingerprintChannel {
    /**
     * stepCounter, flowCounter, flowState and stepState are shared by all instances and updated
     * without synchronization. A remainder modulo 128 of an int lies in -127..127, and several
     * methods branch on its parity.
     */
    private static int stepCounter;
    /**
     * Character pool that decode slices by start and length. initStringTable sets it in the static
     * initializer, so it exists before any instance method runs.
     */
    private static char[] stringTable;
    private static int flowCounter;
    private static int flowState;
    private static int stepState;
    /**
     * Must be set, normally by a subclass, before verifySoft, loadCustomData or refreshHardwareKey
     * is called; each of them dereferences it directly, so a null source throws
     * NullPointerException.
     */
    protected DeviceFingerprintSource source;
    /**
     * Fingerprint bytes. They stay null until a subclass fills them; getData then returns null and
     * wipe skips them.
     */
    protected byte[] data = null;
    /**
     * Receives each loaded fingerprint part, and is created fresh for every instance.
     */
    protected DeviceIdentity deviceIdentity = new DeviceIdentity();

    static {
        // Runs once at class load; the table must be set before decode, which verifySoft and
        // describe call, can slice it.
        stepState = 1;
        initStringTable();
        flowCounter = 0;
        flowState = 1;
        int next = stepCounter + 107;
        stepState = next % 128;
    }

    protected FingerprintChannel() {}

    /**
     * Loads soft data into deviceIdentity only when the source reports SOFT active; otherwise only
     * the counters move. A SecurityException from the load becomes a DeviceFingerprintException
     * with code 3102 and the original exception as cause.
     */
    protected void verifySoft() throws IOException, DeviceFingerprintException {
        int counter = flowCounter;
        int doubled = (counter | 3) << 1;
        int negated = -(~counter & 3 | counter & ~3);
        int sum = (doubled & negated) + (negated | doubled);
        flowState = sum % 128;
        done: {
            if (source.isActive(DeviceFingerprintSource.Type.SOFT)) {
                int state = flowState;
                int mixed = (state ^ 0x19) + ((state & 0x19) << 1);
                flowCounter = mixed % 128;
                SecurityException failure;
                failed: {
                    // The parity of both counter sums decides whether the first try block runs; a
                    // load that succeeds there jumps past the error throw.
                    if (mixed % 2 == 0) {
                        int step = stepCounter + 105;
                        stepState = step % 128;
                        if (step % 2 != 0) {
                            try {
                                deviceIdentity.loadSoftData();
                                break done;
                            } catch (SecurityException e) {
                                failure = e;
                                break failed;
                            }
                        }
                    }
                    try {
                        deviceIdentity.loadSoftData();
                    } catch (SecurityException e) {
                        failure = e;
                        break failed;
                    }
                    try {
                        ((FingerprintChannel) null).superHashCode();
                        throw null;
                    } catch (SecurityException e) {
                        failure = e;
                    }
                }
                // The message is decoded from the string table, and intern hands back the pooled
                // instance, so repeated failures share one String.
                throw new DeviceFingerprintException(3102, failure,
                        decode(new int[]{}, true,
                        "")
                        .intern());
            }
        }
        int state = stepState;
        int step = state + 105;
        stepCounter = step % 128;
        int current = flowCounter;
        int mixed = (current & 0x77) + (current | 0x77);
        flowState = mixed % 128;
        if (mixed % 2 == 0) {
            state += 103;
            stepCounter = state % 128;
        }
        int next = stepCounter + 41;
        stepState = next % 128;
    }

    /**
     * Copies the source's custom data into deviceIdentity whatever the counters hold. An
     * IOException thrown during the copy propagates and skips the counter updates that follow it.
     */
    protected void loadCustomData() throws IOException {
        int state = flowState;
        int both = state & 0x13;
        int mixed = ((state ^ 0x13 | both) << 1) - ~-((state | 0x13) & ~both) - 1;
        flowCounter = mixed % 128;
        if (mixed % 2 != 0) {
            int step = stepCounter + 125;
            stepState = step % 128;
        }
        deviceIdentity.setCustomData(source.getCustomData());
        int current = flowState;
        int sum = ((current | 0x27) << 1) - (current ^ 0x27);
        flowCounter = sum % 128;
        if (sum % 2 != 0) {
            int step = stepState + 89;
            stepCounter = step % 128;
        }
        int next = stepState + 29;
        stepCounter = next % 128;
    }

    /**
     * Loads the hardware key into deviceIdentity only when the source reports HARDWARE_KEY active;
     * when it is inactive only the counters move.
     */
    protected void refreshHardwareKey() {
        int step = stepCounter + 53;
        stepState = step % 128;
        int counter = flowCounter;
        int both = counter & 0x4d;
        int either = counter ^ 0x4d | both;
        int sum = (both ^ either) + ((either & both) << 1);
        flowState = sum % 128;
        if (source.isActive(DeviceFingerprintSource.Type.HARDWARE_KEY)) {
            int mixed = flowState + 123;
            flowCounter = mixed % 128;
            if (mixed % 2 != 0) {
                deviceIdentity.loadHardwareKey();
                ((FingerprintChannel) null).superHashCode();
                throw null;
            }
            int nextStep = stepCounter + 41;
            stepState = nextStep % 128;
            deviceIdentity.loadHardwareKey();
            int state = flowState;
            int total = (state & 0x4b) + (state | 0x4b);
            flowCounter = total % 128;
            if (total % 2 == 0) {
                int later = stepCounter + 9;
                stepState = later % 128;
            }
        }
        int current = flowCounter;
        int low = current & 0x1f;
        int high = current | 0x1f;
        int result = ((low | high) << 1) - (high ^ low);
        flowState = result % 128;
    }

    /**
     * Returns the data field itself rather than a copy, so a caller's edits reach this channel and
     * a later wipe also clears the caller's array. Returns null if no subclass has filled it.
     */
    public byte[] getData() {
        int state = stepState;
        int step = state + 121;
        stepCounter = step % 128;
        if (step % 2 != 0) {
            // Java masks int shift distances to their low five bits, so this shifts right by 16,
            // left by 1 and unsigned right by 6.
            flowState = flowCounter >> -112 << 1 >>> 30182;
        } else {
            int mixed = flowCounter + 105;
            flowState = mixed % 128;
        }
        byte[] result = this.data;
        int next = state + 95;
        stepCounter = next % 128;
        int current = flowState;
        int sum = ((current | 0x6d) << 1) - (current ^ 0x6d);
        flowCounter = sum % 128;
        if (sum % 2 != 0) {
            state += 89;
            stepCounter = state % 128;
        }
        return result;
    }

    /**
     * Counter updates come before a final ArgChecks.check(data), which receives null if no
     * subclass has filled data.
     */
    public void validate() {
        int step = stepCounter + 89;
        int state = stepState = step % 128;
        int next = state + 53;
        int reduced = next % 128;
        stepCounter = reduced;
        if (next % 2 != 0) {
            int masked = 58 * ~(flowCounter & 0x3a) - 1;
            // The shift distance 23994 is masked to its low five bits, giving 26.
            flowState = masked >> 23994;
            if (masked << 5 == 0) {
                ArgChecks.check(data);
                throw null;
            }
        } else {
            int counter = flowCounter;
            int mixed = (counter & ~0x4b | ~counter & 0x4b) - ~((counter & 0x4b) << 1) - 1;
            flowState = mixed % 128;
            if (mixed % 2 == 0) {
                ArgChecks.check(data);
                throw null;
            }
        }
        reduced += 67;
        stepState = reduced % 128;
        ArgChecks.check(data);
    }

    /**
     * Builds a label string from a decoded prefix. When DebugMode is enabled and deviceIdentity is
     * not null, it appends the identity's label in parentheses, giving prefix(label).
     */
    public String describe() {
        int step = stepCounter + 83;
        stepState = step % 128;
        String prefix = decode(new int[]{}, false, "").intern();
        StringBuilder builder = new StringBuilder(prefix);
        done: {
            DeviceIdentity identity;
            try {
                // An Error caught here or during the appends jumps to the end with whatever the
                // builder already holds, which can be a lone opening parenthesis.
                identity = deviceIdentity;
            } catch (Error e) {
                break done;
            }
            added: {
                if (identity != null) {
                    int state = flowState;
                    int doubled = (state ^ 0x73 | state & 0x73) << 1;
                    int negated = -(~state & 0x73 | state & ~0x73);
                    int sum = (doubled & negated) + (negated | doubled);
                    flowCounter = sum % 128;
                    int next;
                    counted: {
                        skipped: {
                            try {
                                // Outside debug mode the label is left out, so it appears only
                                // when DebugMode.isEnabled returns true.
                                if (!DebugMode.isEnabled()) {
                                    break skipped;
                                }
                                builder.append('(');
                                builder.append(new String(deviceIdentity.getLabel()));
                                builder.append(')');
                            } catch (Error e) {
                                break done;
                            }
                            int mixed = flowState + 97;
                            flowCounter = mixed % 128;
                            if (mixed % 2 != 0) {
                                break added;
                            }
                            next = stepState + 125;
                            stepCounter = next % 128;
                            break counted;
                        }
                        next = stepCounter + 49;
                        stepState = next % 128;
                    }
                }
            }
            int state = flowState;
            int xored = state ^ 0x2d;
            int sum = ((state & 0x2d | xored) << 1) - xored;
            flowCounter = sum % 128;
            if (sum % 2 != 0) {
                int later = stepState + 105;
                stepCounter = later % 128;
            }
        }
        String result = builder.toString();
        int next = stepCounter + 93;
        stepState = next % 128;
        if (next % 2 == 0) {
            int counter = flowCounter;
            int xored = counter ^ 0x23;
            int shifted = (counter & 0x23 ^ xored) << xored + 1;
            // The shift distance 2236 masks to 28.
            flowState = shifted >>> 2236;
            if (shifted % 5 != 0) {
                return result;
            }
        } else {
            int counter = flowCounter;
            int both = counter & 0x65;
            int sum = ((counter | 0x65) & ~both) + (both << 1);
            flowState = sum % 128;
            if (sum % 2 != 0) {
                return result;
            }
        }
        ((FingerprintChannel) null).superHashCode();
        throw null;
    }

    /** Overwrites the fingerprint data. */
    public void wipe() {
        // Data that was never filled stays null and nothing is cleared.
        if (data != null) {
            ArgChecks.clear(data);
        }
    }

    /** No read error is kept here: a failed read throws instead. */
    protected String getErrorMessage() {
        return null;
    }

    // Decodes an entry of the string table.
    private static String decode(int[] params, boolean reverse, String mask) {
        // params must hold at least four entries: start, length, shift and rotation. A shorter
        // array or an out-of-range slice throws, and rethrow passes that Throwable on as the same
        // object.
        try {
            // ISO-8859-1 maps each char to one byte, so mask byte i lines up with output char i. A
            // null mask skips the mask step; a non-null mask must be at least length bytes long.
            byte[] maskBytes = mask != null ? mask.getBytes("ISO-8859-1") : null;
            String result;
            // CounterState.index is a static loop counter used by every decode call, so all loops
            // over it run under CounterState.lock; without the lock two threads would advance the
            // same index.
            synchronized (CounterState.lock) {
                int start = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = FingerprintChannel.stringTable;
                char[] chars = new char[length];
                System.arraycopy(table, start, chars, 0, length);
                if (maskBytes != null) {
                    char[] decoded = new char[length];
                    CounterState.index = 0;
                    char previous = '\0';
                    while (CounterState.index < length) {
                        if (maskBytes[CounterState.index] == 1) {
                            // Each char is doubled, the previously decoded char is subtracted, and
                            // one is added where the mask byte is 1. For chars 3,5 with mask 0,1
                            // the result is 6, then 10+1-6 = 5.
                            decoded[CounterState.index] = (char) ((chars[CounterState.index] << 1) + 1 - previous);
                        } else {
                            decoded[CounterState.index] = (char) ((chars[CounterState.index] << 1) - previous);
                        }
                        previous = decoded[CounterState.index];
                        CounterState.index++;
                    }
                    chars = decoded;
                }
                // Rotation moves the first rotation chars to the end, so length 5 with rotation 2
                // turns abcde into cdeab. A rotation above length makes rest negative, and
                // arraycopy then throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int rest = length - rotation;
                    System.arraycopy(copy, 0, chars, rest, rotation);
                    System.arraycopy(copy, rotation, chars, 0, rest);
                }
                // Reversal runs after rotation, so abcde with rotation 2 comes out as baedc.
                if (reverse) {
                    char[] reversed = new char[length];
                    CounterState.index = 0;
                    while (CounterState.index < length) {
                        reversed[CounterState.index] = chars[length - CounterState.index - 1];
                        CounterState.index++;
                    }
                    chars = reversed;
                }
                // The shift is subtracted last, from every char, after masking, rotation and
                // reversal.
                if (shift > 0) {
                    CounterState.index = 0;
                    while (CounterState.index < length) {
                        chars[CounterState.index] = (char) (chars[CounterState.index] - params[2]);
                        CounterState.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Replaces the whole table; any slice that decode takes must fit inside the array set here.
     */
    static void initStringTable() {
        stringTable = new char[]{};
    }

    /**
     * Erasure makes the cast to T unchecked, so the original throwable, checked or not, is thrown
     * as is without a throws clause. The RuntimeException return type only lets callers write
     * throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls Object.hashCode directly, so it yields the identity hash even if a subclass overrides
     * hashCode.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
