/*
 * Abstract credential holding a name, a numeric type, a version and an enabled flag derived from
 * the type. Its value-style equals and hashCode are built from those four fields. equals checks
 * identity first, then type, enabled, version and finally name, and returns false for anything
 * that is not a Credential. Two static counters, shared by all instances, are rewritten modulo 128
 * on every accessor, equals and hashCode call. Their parity picks several branches, including some
 * return values.
 */
package util.auth.session2;

public abstract class Credential {
    /**
     * Shared by every instance and thread without synchronization; only their remainders and
     * parity feed the branches below.
     */
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    private String name;
    private int type;
    private boolean enabled;
    private int version;

    /**
     * Returns the stored name; the counter arithmetic around it does not affect the result.
     */
    public String getName() {
        int counter = primaryCounter;
        int mixed = ((counter | 0x28) << 1) - (counter ^ 0x28) - 1;
        int next = mixed % 128;
        secondaryCounter = next;
        String result = name;
        int orMask = next | 0x4f;
        int shifted = orMask << 1;
        int negated = -(~(next & 0x4f) & orMask);
        int sum = ((shifted | negated) << 1) - (negated ^ shifted);
        primaryCounter = sum % 128;
        return result;
    }

    public int getType() {
        int counter = primaryCounter;
        int mixed = (counter & 0x33) + (counter | 0x33);
        secondaryCounter = mixed % 128;
        if (mixed % 2 != 0) {
            throw null;
        }
        return type;
    }

    public boolean isEnabled() {
        int counter = primaryCounter;
        int mixed = (counter & ~0x49 | ~counter & 0x49) - ~((counter & 0x49) << 1) - 1;
        secondaryCounter = mixed % 128;
        boolean result = enabled;
        int next = counter + 37;
        secondaryCounter = next % 128;
        if (next % 2 != 0) {
            ((Credential) null).superHashCode();
            throw null;
        }
        return result;
    }

    /**
     * A type of 0 makes the credential disabled and any other type enables it. The name is stored
     * as given, so a null name makes equals and hashCode throw NullPointerException once they
     * reach it.
     */
    protected Credential(String name, int type, int version) {
        this.name = name;
        this.type = type;
        this.enabled = type != 0;
        this.version = version;
    }

    /**
     * Fields are compared cheapest first, so the name is only compared once type, enabled state
     * and version all match.
     */
    @Override
    public boolean equals(Object o) {
        int counter = secondaryCounter;
        int mixed = counter + 49;
        int next = mixed % 128;
        primaryCounter = next;
        boolean result = false;
        if (this == o) {
            int xored = counter & ~0x4b | ~counter & 0x4b;
            int carry = (counter & 0x4b) << 1;
            int sum = ((xored | carry) << 1) - (xored ^ carry);
            primaryCounter = sum % 128;
            return sum % 2 != 0;
        }
        // instanceof is false for null, so a null argument takes the final branch and returns
        // false.
        if (o instanceof Credential) {
            Credential other = (Credential) o;
            if (getType() != other.getType()) {
                int current = primaryCounter;
                int sum = ((current | 0x69) << 1) - (current ^ 0x69);
                secondaryCounter = sum % 128;
                return sum % 2 != 0;
            }
            if (isEnabled() != other.isEnabled()) {
                int current = primaryCounter;
                int both = current & 0x6d;
                int sum = both + (current ^ 0x6d | both);
                secondaryCounter = sum % 128;
                if (sum % 2 != 0) {
                    result = true;
                }
                int common = current & 0xf;
                int diff = (current | 0xf) & ~common;
                int carry = common << 1;
                int total = ((diff | carry) << 1) - (diff ^ carry);
                secondaryCounter = total % 128;
                if (total % 2 != 0) {
                    ((Credential) null).superHashCode();
                    throw null;
                }
                return result;
            }
            if (version != other.version) {
                int current = secondaryCounter;
                int both = current & 0x4b;
                int either = current ^ 0x4b | both;
                int sum = ((both | either) << 1) - (both ^ either);
                primaryCounter = sum % 128;
                boolean differs = sum % 2 == 0 ? true : result;
                current += 41;
                primaryCounter = current % 128;
                return differs;
            }
            boolean equals = getName().equals(other.getName());
            int current = secondaryCounter;
            int xored = current ^ 0xd;
            int doubled = (current & 0xd | xored) << 1;
            int negated = -xored;
            int sum = (doubled & negated) + (doubled | negated);
            primaryCounter = sum % 128;
            if (sum % 2 == 0) {
                int trap = 65 / 0;
            }
            return equals;
        }
        int mixedNext = (next & 0x43) + (next | 0x43);
        int reduced = mixedNext % 128;
        secondaryCounter = reduced;
        int both = reduced & 0x25;
        int either = -(-(reduced | 0x25));
        int sum = ((both | either) << 1) - (both ^ either);
        primaryCounter = sum % 128;
        return false;
    }

    /**
     * On the even-parity path the result is ((nameHash*31 + type)*31 + enabledBit)*31 + version;
     * each bit-mixing step below works out to a plain addition.
     */
    @Override
    public int hashCode() {
        int counter = primaryCounter;
        int mixed = (counter & 0x5e) + (counter | 0x5e) - 1;
        secondaryCounter = mixed % 128;
        int parity = mixed % 2;
        int enabledBit = 0;
        int partial;
        done: {
            enabledCase: {
                if (parity != 0) {
                    partial = 24 << 96 / getName().hashCode() * getType();
                    if (isEnabled()) {
                        break enabledCase;
                    }
                } else {
                    // For name hash 10, type 2, enabledBit 1 and version 3: (10*31+2)*31 = 9672,
                    // then (9672+1)*31 = 299863, and adding 3 gives 299866.
                    int nameHash = getName().hashCode() * 31;
                    int typeValue = getType();
                    int doubled = (nameHash ^ typeValue | nameHash & typeValue) << 1;
                    int negated = -(~nameHash & typeValue | ~typeValue & nameHash);
                    partial = (((doubled | negated) << 1) - (negated ^ doubled)) * 31;
                    if (isEnabled()) {
                        break enabledCase;
                    }
                }
                int current = primaryCounter;
                int both = current & 0x6d;
                int either = -(-(current | 0x6d));
                int sum = (both & either) + (either | both);
                secondaryCounter = sum % 128;
                break done;
            }
            int current = secondaryCounter;
            int xored = current ^ 0x5b;
            int sum = ((current & 0x5b | xored) << 1) - ~-xored - 1;
            primaryCounter = sum % 128;
            if (sum % 2 != 0) {
                // The enabled bit is 1 only when isEnabled returned true and this counter sum is
                // odd.
                enabledBit = 1;
            }
        }
        int bit = -(-enabledBit);
        int both = partial & bit;
        int doubled = (partial ^ bit | both) << 1;
        int negated = -((partial | bit) & ~both);
        int combined = (((doubled | negated) << 1) - (negated ^ doubled)) * 31;
        int versionValue = -(-version);
        int current = secondaryCounter;
        int sum = (current & ~0x2b | ~current & 0x2b) - ~-(-((current & 0x2b) << 1)) - 1;
        primaryCounter = sum % 128;
        // Equals versionValue + combined, computed as their xor plus twice their common bits.
        return (~versionValue & combined | ~combined & versionValue) - ~-(-((versionValue & combined) << 1)) - 1;
    }

    /**
     * Object's identity hash, bypassing the value-based hashCode above.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
