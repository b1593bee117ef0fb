/*
 * Holds the state of one authentication session: SecureString arrays for input, result codes,
 * modes, supported and configured entries, a result domain and an activation key, several plain
 * String values and a list of name/SecureString pairs, each reached through a getter and a setter.
 * Alongside every read or write, the methods recompute four private static ints (seqA, seqB, flagA
 * and flagB) from one another with sums reduced modulo 128, so all instances share and change this
 * state without any lock. Initial string values come from decrypt, which reads xorKey; the static
 * initializer sets xorKey before any instance field is built. wipeSecrets walks the SecureString
 * fields and calls wipe on their entries, leaving every field reference in place.
 */
package util.secure.auth;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.SecureString;
import util.secure.SecureStringImpl;
import util.auth.crypto.CounterStateE;

import java.util.List;

/**
 * Package-private. Fields initialised to null stay null, and their getters return null, until the
 * matching setter runs.
 */
class AuthSession extends AuthBase implements AuthModeProvider {

    /**
     * Shared by every instance and starts at 1. Like seqB, it stays in 0..127 because each update
     * is a non-negative sum taken % 128.
     */
    private static int seqA = 1;
    /**
     * Mixed into every decrypt call and assigned only in initXorKey, so decrypt depends on the
     * static initializer having run first.
     */
    private static long xorKey;
    /**
     * flagA and flagB start at 0 and 1. Almost every accessor rederives one from the other, mostly
     * as (other + constant) % 128 written as a bitwise expression.
     */
    private static int flagA;
    private static int flagB;
    /**
     * Set in the static block from seqA. After that it is stepped in turn with seqA by the
     * accessors.
     */
    private static int seqB;
    /**
     * Each array initialiser wraps one decrypt result in a one-element array. The >> 16 on a
     * ViewConfiguration value adds 0 whenever that value is below 65536, which leaves the seed at
     * the literal.
     */
    private SecureString[] authInput = new SecureString[]{new SecureStringImpl(decrypt("", 62347 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern())};
    private SecureString[] authResultCode = new SecureString[]{new SecureStringImpl(decrypt("", TextUtils.indexOf("", "", 0, 0) + 8039).intern())};
    /**
     * Comes from StringTable.secrets(). wipeSecrets wipes the entries of whatever array this field
     * holds at that point, including one passed to setAuthModes.
     */
    private SecureString[] authModes = StringTable.secrets();
    /**
     * Comes from AuthCode.entries(). Like the other arrays, its entries are wiped by wipeSecrets.
     */
    private SecureString[] supported = AuthCode.entries();
    private SecureString[] configured = new SecureString[]{new SecureStringImpl(decrypt("", 24499 - TextUtils.getOffsetAfter("", 0)).intern())};
    /**
     * Null until setResultDomain runs. wipeSecrets skips it while it is null.
     */
    private SecureString resultDomain = null;
    /**
     * The initial value getAuthModeName returns, decrypted with seed 22871 plus getEdgeSlop() >>
     * 16.
     */
    private String authModeName = decrypt("", (ViewConfiguration.getEdgeSlop() >> 16) + 22871).intern();
    private String service = null;
    /**
     * Null until setActivationKey runs. wipeSecrets wipes it only when it is non-null.
     */
    private SecureString activationKey = null;
    private String deactivationToken = null;
    private String uuid = null;
    private String multiMode = null;
    private String authenticatable = null;
    private String activatedModes = null;
    private String authModule = null;
    /**
     * Package-private, so code in the same package can replace it without calling the setter.
     * wipeSecrets treats null as an empty list and wipes the second value of each pair.
     */
    List<Pair<String, SecureString>> authModeList = null;

    static {
        // Has to come first in this block: decrypt reads xorKey, and instance field initialisers
        // call decrypt.
        initXorKey();
        flagA = 0;
        flagB = 1;
        // With seqA at its initial 1, step is 30. seqB becomes 30 and the parity test below is
        // false.
        int step = seqA + 29;
        seqB = step % 128;
        if (step % 2 != 0) {
            ((AuthSession) null).superHashCode();
            throw null;
        }
    }

    /**
     * Does no work itself. The field initialisers run on every construction, so each instance gets
     * new decrypt-based arrays. Construction never touches the static counters.
     */
    public AuthSession() {
    }

    /**
     * Returns the interned decrypt result for seed 35831 minus getScrollBarFadeDuration() >> 16;
     * the counter steps before it only move statics. Traced on the first call after class
     * initialisation (seqB 30, flagA 0): seqA = 133 % 128 = 5 and step2 = 6, so seqB = 6 and the
     * else branch runs. There mix4 = 67, which is odd; then next = 47 and the name is returned.
     */
    @Override
    public String getName() {
        int zero = 2 % 2;
        int step1 = seqB + 103;
        int seq = seqA = step1 % 128;
        int parity1 = step1 % 2;
        int step2 = seq + 1;
        int next = step2 % 128;
        seqB = next;
        if (step2 % 2 != 0) {
            int flag = flagA;
            int mix1 = (flag ^ 0x1a) & (flag & 0x1a);
            int mix2 = (flag | 0x1a) << 1;
            int mix3 = (mix1 | mix2) >> (mix2 & mix1);
            flagB = mix3 << 5294;
            if (mix3 % 5 == 0) {
                next += 91;
                seqA = next % 128;
                int parity2 = next % 2;
                decrypt("", Color.argb(0, 0, 0, 0) + 35831).intern();
                throw null;
            }
        } else {
            int flag = flagA;
            int mix1 = flag & 0x43;
            // mix2 is flagA ^ 0x43 and mix3 is twice flagA & 0x43, so mix4 is just flagA + 67.
            // From flagA 0 this gives 67.
            int mix2 = (flag | 0x43) & ~mix1;
            int mix3 = mix1 << 1;
            int mix4 = (mix2 & mix3) + (mix2 | mix3);
            flagB = mix4 % 128;
            if (mix4 % 2 == 0) {
                next += 91;
                seqA = next % 128;
                int parity2 = next % 2;
                decrypt("", Color.argb(0, 0, 0, 0) + 35831).intern();
                throw null;
            }
        }
        next += 41;
        seqA = next % 128;
        if (next % 2 == 0) {
            decrypt("", Color.argb(0, 0, 0, 0) + 35831).intern();
            throw null;
        }
        return decrypt("", 35831 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern();
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to it and wipeSecrets
     * act on the same elements. seqB is set to seqA + 27 and then to seqA + 33, both taken from
     * the saved seqA.
     */
    public SecureString[] getAuthInput() {
        int zero = 2 % 2;
        int curSeqA = seqA;
        int step1 = curSeqA + 27;
        seqB = step1 % 128;
        int parity1 = step1 % 2;
        int curFlagB = flagB;
        int mix1 = curFlagB ^ 0x6d;
        // Reduces to flagB + 0x6d. (f & k | f ^ k) is f | k, and ~-mix1 is mix1 - 1, so the
        // expression is 2*(f|k) - (f^k) = f + k. With flagB 67, flagA becomes 176 % 128 = 48.
        int mix2 = ((curFlagB & 0x6d | mix1) << 1) - ~-mix1 - 1;
        int curFlagA = flagA = mix2 % 128;
        int parity2 = mix2 % 2;
        SecureString[] strings = authInput;
        int step2 = curSeqA + 33;
        seqB = step2 % 128;
        int parity3 = step2 % 2;
        int step3 = curFlagA + 27;
        flagB = step3 % 128;
        int parity4 = step3 % 2;
        return strings;
    }

    /**
     * Keeps the caller's array by reference. None of the counter arithmetic around it depends on
     * param.
     */
    public void setAuthInput(SecureString[] param) {
        int zero = 2 % 2;
        int step1 = seqA + 83;
        int next = step1 % 128;
        seqB = next;
        int parity1 = step1 % 2;
        int curFlagB = flagB;
        int mix1 = curFlagB ^ 0x2d;
        // Reduces to flagB + 45 by the same 2*(f|k) - (f^k) identity.
        int mix2 = ((curFlagB & 0x2d | mix1) << 1) - mix1;
        flagA = mix2 % 128;
        if (mix2 % 2 != 0) {
            next += 23;
            seqA = next % 128;
            int parity2 = next % 2;
            authInput = param;
            int fault = 70 / 0;
            return;
        }
        next += 25;
        seqA = next % 128;
        int parity2 = next % 2;
        authInput = param;
    }

    public SecureString[] getAuthResultCode() {
        int zero = 2 % 2;
        int curSeqB = seqB;
        int step1 = curSeqB + 15;
        seqA = step1 % 128;
        int step2;
        if (step1 % 2 == 0) {
            int curFlagB = flagB;
            int mix1 = (curFlagB | 1) / (curFlagB & 1);
            flagA = mix1 - 28222;
            if (mix1 >> 5 == 0) {
                step2 = curSeqB + 33;
                seqA = step2 % 128;
                int parity1 = step2 % 2;
            }
        } else {
            int curFlagB = flagB;
            // (f ^ 0x1e) + 2*(f & 0x1e) is f + 30, so after the - 1, flagA is (flagB + 29) % 128.
            // For example, 67 gives 96.
            int mix1 = (curFlagB ^ 0x1e) + ((curFlagB & 0x1e) << 1) - 1;
            flagA = mix1 % 128;
            if (mix1 % 2 == 0) {
                step2 = curSeqB + 33;
                seqA = step2 % 128;
                int parity1 = step2 % 2;
            }
        }
        // The field is read before seqA is moved again from the saved seqB.
        SecureString[] strings = authResultCode;
        curSeqB += 71;
        seqA = curSeqB % 128;
        int parity2 = curSeqB % 2;
        int curFlagA = flagA;
        int mix2 = curFlagA & 0x3f;
        int mix3 = -(-(curFlagA ^ 0x3f | mix2));
        // mix2 + mix3 equals (flagA & 0x3f) + (flagA | 0x3f), which is flagA + 63; that sum, %
        // 128, becomes flagB.
        int mix4 = (mix2 ^ mix3) + ((mix3 & mix2) << 1);
        flagB = mix4 % 128;
        if (mix4 % 2 == 0) {
            throw null;
        }
        return strings;
    }

    /**
     * Both counter branches fall through to the single assignment, so the array is stored either
     * way. The later steps only decide whether seqA gets a final +25.
     */
    public void setAuthResultCode(SecureString[] param) {
        int zero = 2 % 2;
        int step1 = seqB + 25;
        int seq = seqA = step1 % 128;
        int parity1 = step1 % 2;
        int step2 = seq + 67;
        int next = step2 % 128;
        seqB = next;
        if (step2 % 2 != 0) {
            int curFlagA = flagA;
            int mix1 = -(-((curFlagA & 0x61) >>> 1)) ^ ((curFlagA | 0x61) ^ (~curFlagA | 0x61));
            int mix2 = mix1 >> (mix1 << 1);
            flagB = mix2 + 31955;
            if (mix2 >>> 5 == 0) {
                next++;
                seqA = next % 128;
                int parity2 = next % 2;
            }
        } else {
            int curFlagA = flagA;
            // mix1 is flagA ^ 0x77 and mix2 is twice flagA & 0x77, so mix3 = flagA + 119.
            int mix1 = curFlagA & ~0x77 | ~curFlagA & 0x77;
            int mix2 = -(-((curFlagA & 0x77) << 1));
            int mix3 = (mix1 ^ mix2) + ((mix2 & mix1) << 1);
            flagB = mix3 % 128;
            if (mix3 % 2 == 0) {
                next++;
                seqA = next % 128;
                int parity2 = next % 2;
            }
        }
        authResultCode = param;
        int step3 = seqA + 39;
        int next2 = step3 % 128;
        seqB = next2;
        if (step3 % 2 != 0) {
            int curFlagB = flagB;
            int mix1 = curFlagB & 0xe;
            int mix2 = mix1 + ((curFlagB ^ 0xe) & mix1);
            flagA = mix2 / 24468;
            if (mix2 >>> 2 == 0) {
                return;
            }
        } else {
            int curFlagB = flagB;
            int mix1 = curFlagB & 0x29;
            // (f & 0x29) + (f | 0x29) = flagB + 41. An even sum returns at once; an odd one adds
            // 25 to seqA below.
            int mix2 = mix1 + (curFlagB ^ 0x29 | mix1);
            flagA = mix2 % 128;
            if (mix2 % 2 == 0) {
                return;
            }
        }
        next2 += 25;
        seqA = next2 % 128;
        int parity3 = next2 % 2;
    }

    public SecureString[] getAuthModes() {
        int zero = 2 % 2;
        int curSeqA = seqA;
        int step1 = curSeqA + 73;
        seqB = step1 % 128;
        int parity1 = step1 % 2;
        int curFlagB = flagB;
        int mix1 = (curFlagB & 0x4d) + (curFlagB | 0x4d);
        flagA = mix1 % 128;
        int parity2 = mix1 % 2;
        // Returns the array field directly. seqB takes the old seqA + 113, and is reset to seqA +
        // 9 when step3 is odd.
        SecureString[] strings = authModes;
        int step2 = curSeqA + 113;
        seqB = step2 % 128;
        int parity3 = step2 % 2;
        // This overwrites the flagA of (flagB + 77) % 128 set above, using the same saved flagB,
        // so only this value survives. For example, flagB 30 leaves flagA at 7.
        int step3 = curFlagB + 105;
        flagA = step3 % 128;
        if (step3 % 2 != 0) {
            curSeqA += 9;
            seqB = curSeqA % 128;
            int parity4 = curSeqA % 2;
        }
        return strings;
    }

    /**
     * authModes is replaced before the later parity check, so the new array is already in place on
     * every exit. wipeSecrets later wipes this array's entries.
     */
    public void setAuthModes(SecureString[] param) {
        int zero = 2 % 2;
        int step1 = seqA + 107;
        int next = step1 % 128;
        seqB = next;
        int parity1 = step1 % 2;
        int curFlagB = flagB;
        int mix1 = curFlagB & 0x43;
        // (f & 0x43) + (f | 0x43) = f + 67, so flagB 1 gives flagA 68.
        int mix2 = mix1 + (curFlagB ^ 0x43 | mix1);
        int curFlagA = mix2 % 128;
        flagA = curFlagA;
        int parity2 = mix2 % 2;
        authModes = param;
        // The same identity with 0x1f sets flagB to (flagA + 31) % 128, from the value just
        // stored.
        int mix3 = (curFlagA & 0x1f) + (curFlagA | 0x1f);
        flagB = mix3 % 128;
        if (mix3 % 2 == 0) {
            next += 7;
            seqA = next % 128;
            int parity3 = next % 2;
            throw null;
        }
        next += 49;
        int seq = seqA = next % 128;
        int parity3 = next % 2;
        int step2 = seq + 43;
        seqB = step2 % 128;
        int parity4 = step2 % 2;
    }

    public SecureString[] getSupported() {
        int zero = 2 % 2;
        int curFlagB = flagB;
        // mix1 is 2*(flagB | 0x35) and mix2 is -(flagB ^ 0x35). Their sum, via (a & b) + (a | b),
        // is flagB + 53; flagA takes it modulo 128, and its parity picks the exit path.
        int mix1 = (curFlagB ^ 0x35 | curFlagB & 0x35) << 1;
        int mix2 = -(~curFlagB & 0x35 | curFlagB & ~0x35);
        int mix3 = (mix1 & mix2) + (mix2 | mix1);
        flagA = mix3 % 128;
        if (mix3 % 2 == 0) {
            // The array is read before seqA is moved to seqB + 117.
            SecureString[] strings = supported;
            int step = seqB + 117;
            seqA = step % 128;
            if (step % 2 == 0) {
                int fault = 47 / 0;
            }
            return strings;
        }
        int step = seqB + 97;
        seqA = step % 128;
        int parity = step % 2;
        ((AuthSession) null).superHashCode();
        throw null;
    }

    public void setSupported(SecureString[] param) {
        int zero = 2 % 2;
        int step1 = seqA + 97;
        int next = step1 % 128;
        seqB = next;
        int parity1 = step1 % 2;
        int curFlagA = flagA;
        int step2 = curFlagA + 11;
        flagB = step2 % 128;
        if (step2 % 2 == 0) {
            int step3 = next + 111;
            seqA = step3 % 128;
            int parity2 = step3 % 2;
        }
        // The reference is stored once, after the optional seqA step.
        supported = param;
        next += 35;
        seqA = next % 128;
        int parity2 = next % 2;
        // flagB is set a second time from the same saved flagA: first to (flagA + 11) % 128, now
        // to (flagA + 107) % 128 via 2*(f|0x6b) - (f^0x6b). Only this value remains.
        int mix = ((curFlagA | 0x6b) << 1) - (curFlagA ^ 0x6b);
        flagB = mix % 128;
        int parity3 = mix % 2;
    }

    public SecureString[] getConfigured() {
        int zero = 2 % 2;
        int curSeqA = seqA;
        int step1 = curSeqA + 15;
        seqB = step1 % 128;
        int parity1 = step1 % 2;
        int step2 = curSeqA + 55;
        int next = step2 % 128;
        seqB = next;
        int parity2 = step2 % 2;
        int curFlagB = flagB;
        // The same f + k identity as getSupported, with k = 0x33, gives flagA = (flagB + 51) %
        // 128. For example, flagB 100 gives 23.
        int mix1 = (curFlagB ^ 0x33 | curFlagB & 0x33) << 1;
        int mix2 = -(~curFlagB & 0x33 | curFlagB & ~0x33);
        int mix3 = (mix1 & mix2) + (mix2 | mix1);
        flagA = mix3 % 128;
        if (mix3 % 2 != 0) {
            next += 69;
            seqA = next % 128;
            int parity3 = next % 2;
            throw null;
        }
        return configured;
    }

    public void setConfigured(SecureString[] param) {
        int zero = 2 % 2;
        int curFlagB = flagB;
        // (f ^ 0x20) + 2*(f & 0x20) - 1 equals flagB + 31. Its parity decides whether seqA moves
        // to seqB + 119 or seqB moves to seqA + 23.
        int mix = (curFlagB ^ 0x20) + ((curFlagB & 0x20) << 1) - 1;
        flagA = mix % 128;
        if (mix % 2 == 0) {
            int step = seqB + 119;
            seqA = step % 128;
            if (step % 2 != 0) {
                configured = param;
                return;
            }
        } else {
            int step = seqA + 23;
            seqB = step % 128;
            int parity = step % 2;
        }
        configured = param;
        throw null;
    }

    public SecureString getResultDomain() {
        int zero = 2 % 2;
        int curSeqA = seqA;
        int step1 = curSeqA + 93;
        int next = step1 % 128;
        seqB = next;
        int parity1 = step1 % 2;
        int curFlagA = flagA;
        int mix1 = curFlagA & 0x2d;
        int mix2 = curFlagA ^ 0x2d | mix1;
        // mix1 ^ mix2 plus twice mix1 & mix2 is mix1 + mix2, that is (f & 0x2d) + (f | 0x2d) =
        // flagA + 45.
        int mix3 = (mix1 ^ mix2) + ((mix2 & mix1) << 1);
        flagB = mix3 % 128;
        if (mix3 % 2 == 0) {
            next += 11;
            seqA = next % 128;
            int parity2 = next % 2;
            throw null;
        }
        curSeqA += 27;
        seqB = curSeqA % 128;
        int parity2 = curSeqA % 2;
        // Can return null, since the field has no value until setResultDomain. wipeSecrets wipes
        // the object but never clears this reference.
        return resultDomain;
    }

    public void setResultDomain(SecureString param) {
        int zero = 2 % 2;
        int curFlagB = flagB;
        // flagA is first (flagB + 105) % 128. It is then replaced by (flagB + 71) % 128 from the
        // same saved flagB, and the parity of that second sum selects the branch.
        int mix1 = (curFlagB & 0x69) + (curFlagB | 0x69);
        flagA = mix1 % 128;
        int parity1 = mix1 % 2;
        // Assigned before any branching, so every exit keeps the new value.
        resultDomain = param;
        int mix2 = curFlagB & 0x47;
        int mix3 = mix2 + (curFlagB ^ 0x47 | mix2);
        flagA = mix3 % 128;
        int parity2 = mix3 % 2;
        int done = 0;
        if (parity2 != 0) {
            int step1 = seqB + 95;
            int seq = seqA = step1 % 128;
            int parity3 = step1 % 2;
            int step2 = seq + 9;
            seqB = step2 % 128;
            int parity4 = step2 % 2;
        } else {
            int step1 = seqB + 89;
            seqA = step1 % 128;
            if (step1 % 2 != 0) {
                done = 1;
            }
        }
        if (done != 1) {
            ((AuthSession) null).superHashCode();
            throw null;
        }
    }

    public String getAuthModeName() {
        int zero = 2 % 2;
        // seqA becomes (seqB + 71) % 128. seqB is then written twice from it, keeping seqA + 119,
        // and seqA finally takes that seqB + 47.
        int step1 = seqB + 71;
        int seq = step1 % 128;
        seqA = seq;
        int parity1 = step1 % 2;
        int step2 = seq + 55;
        seqB = step2 % 128;
        int parity2 = step2 % 2;
        int step3 = seq + 119;
        int next = seqB = step3 % 128;
        int parity3 = step3 % 2;
        int curFlagA = flagA;
        int mix1 = (curFlagA ^ 0x1d) + ((curFlagA & 0x1d) << 1);
        flagB = mix1 % 128;
        int parity4 = mix1 % 2;
        // Holds the decrypted initial name until setAuthModeName replaces it.
        String name = authModeName;
        int step4 = next + 47;
        seqA = step4 % 128;
        int parity5 = step4 % 2;
        int mix2 = curFlagA ^ 0x55;
        // The same 2*(f|k) - (f^k) identity gives flagA + 85. This overwrites the earlier flagB of
        // flagA + 29.
        int mix3 = ((curFlagA & 0x55 | mix2) << 1) - ~-mix2 - 1;
        flagB = mix3 % 128;
        int parity6 = mix3 % 2;
        return name;
    }

    public void setAuthModeName(String param) {
        int zero = 2 % 2;
        int step1 = seqA + 107;
        int next = step1 % 128;
        seqB = next;
        if (step1 % 2 != 0) {
            int one = 5 / 5;
        }
        int curFlagA = flagA;
        int mix1 = curFlagA ^ 0x3b;
        // flagB = (flagA + 59) % 128, which is then replaced below by (flagA + 103) % 128. An odd
        // second sum returns straight away.
        int mix2 = ((curFlagA & 0x3b | mix1) << 1) - ~-mix1 - 1;
        flagB = mix2 % 128;
        int parity1 = mix2 % 2;
        // Stored before the parity check, so the value is kept whichever way it goes.
        authModeName = param;
        int step2 = curFlagA + 103;
        flagB = step2 % 128;
        if (step2 % 2 != 0) {
            return;
        }
        next += 87;
        seqA = next % 128;
        int parity2 = next % 2;
        ((AuthSession) null).superHashCode();
        throw null;
    }

    public String getService() {
        int zero = 2 % 2;
        int curSeqA = seqA;
        int step1 = curSeqA + 35;
        seqB = step1 % 128;
        int parity1 = step1 % 2;
        int step2 = curSeqA + 47;
        seqB = step2 % 128;
        int step3;
        if (step2 % 2 != 0) {
            int curFlagB = flagB;
            int mix1 = -(-(curFlagB & 0x68)) | (curFlagB | 0x68);
            int mix2 = mix1 << mix1;
            flagA = mix2 << 31549;
            if (mix2 << 4 != 0) {
                step3 = curSeqA + 11;
                seqB = step3 % 128;
                int parity2 = step3 % 2;
            }
        } else {
            int curFlagB = flagB;
            int mix1 = curFlagB & 0x35;
            int mix2 = -(-(curFlagB | 0x35));
            // (f & 0x35) + (f | 0x35) = flagB + 53. An odd sum moves seqB to seqA + 11.
            int mix3 = (mix1 & mix2) + (mix2 | mix1);
            flagA = mix3 % 128;
            if (mix3 % 2 != 0) {
                step3 = curSeqA + 11;
                seqB = step3 % 128;
                int parity2 = step3 % 2;
            }
        }
        String s = service;
        int curFlagB = flagB;
        int mix1 = curFlagB & ~0x13 | ~curFlagB & 0x13;
        int mix2 = (curFlagB & 0x13) << 1;
        // mix1 + mix2 = (f ^ 0x13) + 2*(f & 0x13) = flagB + 19. The field is returned when this
        // sum is even.
        int mix3 = ((mix1 | mix2) << 1) - (mix2 ^ mix1);
        flagA = mix3 % 128;
        if (mix3 % 2 == 0) {
            return s;
        }
        curSeqA += 21;
        int next = seqB = curSeqA % 128;
        int parity3 = curSeqA % 2;
        int step4 = next + 13;
        seqA = step4 % 128;
        int parity4 = step4 % 2;
        ((AuthSession) null).superHashCode();
        throw null;
    }

    public void setService(String param) {
        int zero = 2 % 2;
        int curSeqA = seqA;
        int step1 = curSeqA + 91;
        seqB = step1 % 128;
        int parity1 = step1 % 2;
        int step2 = curSeqA + 115;
        int next = step2 % 128;
        seqB = next;
        int parity2 = step2 % 2;
        int step3 = next + 121;
        seqA = step3 % 128;
        int parity3 = step3 % 2;
        int curFlagA = flagA;
        int mix1 = curFlagA & ~0x63 | ~curFlagA & 0x63;
        int mix2 = -(-((curFlagA & 0x63) << 1));
        // mix1 is f ^ 0x63 and mix2 is twice f & 0x63, so mix3 = flagA + 99. An odd sum adds 23
        // more to seqA.
        int mix3 = (mix1 ^ mix2) + ((mix1 & mix2) << 1);
        flagB = mix3 % 128;
        if (mix3 % 2 != 0) {
            next += 23;
            seqA = next % 128;
            int parity4 = next % 2;
        }
        // Stored once, whichever way the counter branch went.
        service = param;
        int step4 = seqA + 77;
        seqB = step4 % 128;
        if (step4 % 2 != 0) {
            flagB = (curFlagA & 0x54) * (curFlagA | 0x54) * 7305;
        } else {
            // (f ^ 0x42) + 2*(f & 0x42) - 1 = flagA + 65.
            int mix4 = (curFlagA ^ 0x42) + ((curFlagA & 0x42) << 1) - 1;
            flagB = mix4 % 128;
            int parity5 = mix4 % 2;
        }
    }

    public SecureString getActivationKey() {
        int zero = 2 % 2;
        int step1 = seqB + 71;
        int seq = seqA = step1 % 128;
        int parity1 = step1 % 2;
        int step2 = seq + 99;
        int seq2 = seqB = step2 % 128;
        int parity2 = step2 % 2;
        int step3 = seq2 + 121;
        int next = step3 % 128;
        seqA = next;
        int parity3 = step3 % 2;
        int curFlagA = flagA;
        int mix1 = curFlagA & 0x4d;
        int mix2 = curFlagA ^ 0x4d | mix1;
        // 2*(mix1 | mix2) - (mix1 ^ mix2) is mix1 + mix2, here (f & 0x4d) + (f | 0x4d) = flagA +
        // 77.
        int mix3 = ((mix1 | mix2) << 1) - (mix2 ^ mix1);
        flagB = mix3 % 128;
        if (mix3 % 2 == 0) {
            next += 23;
            seqB = next % 128;
            int parity4 = next % 2;
            SecureString key = activationKey;
            int fault = 66 / 0;
            return key;
        }
        next += 105;
        seqB = next % 128;
        int parity4 = next % 2;
        // Returns the stored key reference, or null before setActivationKey. After wipeSecrets the
        // same object is still returned.
        return activationKey;
    }

    public void setActivationKey(SecureString param) {
        int zero = 2 % 2;
        int step1 = seqB + 123;
        int seq = seqA = step1 % 128;
        int parity1 = step1 % 2;
        int step2 = seq + 85;
        seqB = step2 % 128;
        int parity2 = step2 % 2;
        int curFlagA = flagA;
        int mix1 = curFlagA & 0x1b;
        int mix2 = (curFlagA ^ 0x1b | mix1) << 1;
        int mix3 = -(~mix1 & (curFlagA | 0x1b));
        // mix2 is 2*(f | 0x1b) and mix3 is -(f ^ 0x1b), so mix4 = flagA + 27.
        int mix4 = (mix2 & mix3) + (mix2 | mix3);
        flagB = mix4 % 128;
        int parity3 = mix4 % 2;
        // The key is kept by reference, so wipeSecrets later wipes the caller's own SecureString
        // object.
        activationKey = param;
        if (parity3 == 0) {
            int fault = 40 / 0;
        }
        int mix5 = (curFlagA ^ 0x28) + ((curFlagA & 0x28) << 1) - 1;
        flagB = mix5 % 128;
        if (mix5 % 2 == 0) {
            int fault = 69 / 0;
        }
    }

    /**
     * Returns false when flagA + 81 is odd, where flagA has just been set to (flagB + 29) % 128.
     * For example, flagB 11 gives flagA 40, then 121, which is odd, so false.
     */
    @Override
    public boolean matchesMode() {
        int zero = 2 % 2;
        int step1 = seqB + 17;
        int next = step1 % 128;
        seqA = next;
        int parity1 = step1 % 2;
        int curFlagB = flagB;
        int mix1 = curFlagB & 0x1d;
        int mix2 = (curFlagB | 0x1d) & ~mix1;
        int mix3 = mix1 << 1;
        // mix2 is f ^ 0x1d and mix3 is twice f & 0x1d; 2*(a|b) - (a^b) is a + b, so mix4 = flagB +
        // 29.
        int mix4 = ((mix2 | mix3) << 1) - (mix2 ^ mix3);
        int curFlagA = mix4 % 128;
        flagA = curFlagA;
        int parity2 = mix4 % 2;
        int mix5 = curFlagA & 0x51;
        int mix6 = -(-(curFlagA ^ 0x51 | mix5));
        int mix7 = (mix5 ^ mix6) + ((mix6 & mix5) << 1);
        flagB = mix7 % 128;
        if (mix7 % 2 != 0) {
            return false;
        }
        next += 17;
        int seq = seqB = next % 128;
        int parity3 = next % 2;
        int step2 = seq + 49;
        seqA = step2 % 128;
        int parity4 = step2 % 2;
        throw null;
    }

    /**
     * Returns false on every path and never reads the authenticatable String field. The body only
     * advances seqB and seqA, sets flagB to flagA + 75, and sets flagA to flagB + 49.
     */
    public boolean isAuthenticatable() {
        int zero = 2 % 2;
        int step1 = seqA + 117;
        int next = step1 % 128;
        seqB = next;
        int parity1 = step1 % 2;
        int curFlagA = flagA;
        int mix1 = curFlagA & 0x4b;
        int mix2 = (curFlagA ^ 0x4b | mix1) << 1;
        int mix3 = -((curFlagA | 0x4b) & ~mix1);
        int mix4 = (mix2 ^ mix3) + ((mix3 & mix2) << 1);
        int curFlagB = mix4 % 128;
        flagB = curFlagB;
        if (mix4 % 2 == 0) {
            int step2 = next + 19;
            seqA = step2 % 128;
            if (step2 % 2 == 0) {
                int one = 4 / 4;
            }
            next += 17;
            seqA = next % 128;
            int parity2 = next % 2;
        }
        int mix5 = curFlagB & 0x31;
        int mix6 = -(-(curFlagB | 0x31));
        int mix7 = ((mix5 | mix6) << 1) - (mix6 ^ mix5);
        flagA = mix7 % 128;
        int parity3 = mix7 % 2;
        return false;
    }

    public String getDeactivationToken() {
        int zero = 2 % 2;
        int step1 = seqA + 103;
        int next = step1 % 128;
        seqB = next;
        int parity1 = step1 % 2;
        int step2 = next + 53;
        seqA = step2 % 128;
        if (step2 % 2 == 0) {
            int mix1 = -1 << (~(flagB * -1) << 1);
            flagA = mix1 << 3267;
            if (mix1 + 4 != 0) {
                next += 103;
                seqA = next % 128;
                int parity2 = next % 2;
            }
        } else {
            int mix1 = flagB + 18;
            // ~mix1 + 2*mix1 equals mix1 - 1, so flagA = (flagB + 17) % 128.
            int mix2 = ~mix1 + (mix1 << 1);
            flagA = mix2 % 128;
            if (mix2 % 2 != 0) {
                next += 103;
                seqA = next % 128;
                int parity2 = next % 2;
            }
        }
        // Null until setDeactivationToken runs.
        String token = deactivationToken;
        int step3 = seqA + 109;
        seqB = step3 % 128;
        int parity3 = step3 % 2;
        int curFlagB = flagB;
        // The final flagA is (flagB + 79) % 128, replacing the earlier value.
        int mix3 = ((curFlagB | 0x4f) << 1) - (curFlagB ^ 0x4f);
        flagA = mix3 % 128;
        int parity4 = mix3 % 2;
        return token;
    }

    public void setDeactivationToken(String token) {
        int zero = 2 % 2;
        int curSeqB = seqB;
        int step1 = curSeqB + 113;
        seqA = step1 % 128;
        int parity1 = step1 % 2;
        int curFlagB = flagB;
        int mix1 = curFlagB & 0x29;
        int mix2 = curFlagB ^ 0x29 | mix1;
        // mix1 + mix2 = (f & 0x29) + (f | 0x29) = flagB + 41. Both branches store token.
        int mix3 = (mix1 ^ mix2) + ((mix2 & mix1) << 1);
        flagA = mix3 % 128;
        if (mix3 % 2 != 0) {
            deactivationToken = token;
            int fault = 54 / 0;
            return;
        }
        curSeqB += 103;
        int seq = seqA = curSeqB % 128;
        int parity2 = curSeqB % 2;
        int step2 = seq + 77;
        seqB = step2 % 128;
        int parity3 = step2 % 2;
        deactivationToken = token;
    }

    /**
     * Returns the String set through setAuthenticatable, which is separate from the boolean from
     * isAuthenticatable.
     */
    public String getAuthenticatable() {
        int zero = 2 % 2;
        int curSeqB = seqB;
        int step1 = curSeqB + 3;
        seqA = step1 % 128;
        int parity1 = step1 % 2;
        int step2 = curSeqB + 117;
        int next = step2 % 128;
        seqA = next;
        if (step2 % 2 == 0) {
            int curFlagA = flagA;
            int mix1 = curFlagA & 0x4f;
            flagB = mix1 + ((curFlagA ^ 0x4f) & mix1) << 14852;
        } else {
            int curFlagA = flagA;
            int mix1 = curFlagA & 0x53;
            // (f & 0x53) + (f | 0x53) sets flagB to (flagA + 83) % 128.
            int mix2 = mix1 + (curFlagA ^ 0x53 | mix1);
            flagB = mix2 % 128;
            int parity2 = mix2 % 2;
        }
        String s = authenticatable;
        next += 63;
        seqB = next % 128;
        int parity3 = next % 2;
        int curFlagB = flagB;
        int mix3 = curFlagB & 0x7d;
        // mix3 - ~x - 1 equals mix3 + x, so mix4 = (f & 0x7d) + (f | 0x7d) = flagB + 125. For
        // example, 10 gives 135 % 128 = 7.
        int mix4 = mix3 - ~(curFlagB ^ 0x7d | mix3) - 1;
        flagA = mix4 % 128;
        int parity4 = mix4 % 2;
        return s;
    }

    public void setAuthenticatable(String param) {
        int zero = 2 % 2;
        int step1 = seqB + 125;
        int next = step1 % 128;
        seqA = next;
        if (step1 % 2 == 0) {
            int rem = 4 % 2;
        }
        int step2 = next + 11;
        seqB = step2 % 128;
        int parity1 = step2 % 2;
        int curFlagA = flagA;
        int mix1 = curFlagA & 0x41;
        // The same a - ~b - 1 = a + b identity gives flagA + 65. Both exits store param.
        int mix2 = mix1 - ~(curFlagA ^ 0x41 | mix1) - 1;
        flagB = mix2 % 128;
        if (mix2 % 2 == 0) {
            authenticatable = param;
            int fault = 64 / 0;
            return;
        }
        next += 115;
        int seq = seqB = next % 128;
        int parity2 = next % 2;
        int step3 = seq + 15;
        seqA = step3 % 128;
        int parity3 = step3 % 2;
        authenticatable = param;
    }

    /**
     * Reads activatedModes, the field that setModes writes.
     */
    public String getModes() {
        int zero = 2 % 2;
        int curSeqA = seqA;
        int step1 = curSeqA + 3;
        seqB = step1 % 128;
        int parity1 = step1 % 2;
        int step2 = curSeqA + 3;
        int next = step2 % 128;
        seqB = next;
        int parity2 = step2 % 2;
        int curFlagB = flagB;
        // ~-(-(2a)) is -2a - 1, so mix1 = (f ^ 0x15) + 2*(f & 0x15) = flagB + 21. For example, 30
        // gives 51.
        int mix1 = (curFlagB & ~0x15 | ~curFlagB & 0x15) - ~-(-((curFlagB & 0x15) << 1)) - 1;
        int curFlagA = mix1 % 128;
        flagA = curFlagA;
        if (mix1 % 2 != 0) {
            curSeqA += 95;
            seqB = curSeqA % 128;
            if (curSeqA % 2 != 0) {
                int one = 3 / 3;
            }
            throw null;
        }
        next += 85;
        seqA = next % 128;
        int parity3 = next % 2;
        String modes = activatedModes;
        // flagB = (flagA + 15) % 128.
        int mix2 = (curFlagA ^ 0xf) + ((curFlagA & 0xf) << 1);
        flagB = mix2 % 128;
        int parity4 = mix2 % 2;
        return modes;
    }

    public void setModes(String modes) {
        int zero = 2 % 2;
        int curFlagB = flagB;
        int mix1 = curFlagB & 0x17;
        // Reduces to (f & 0x17) + (f | 0x17) = flagB + 23.
        int mix2 = mix1 - ~-(-(curFlagB ^ 0x17 | mix1)) - 1;
        flagA = mix2 % 128;
        if (mix2 % 2 != 0) {
            int step = seqA + 61;
            seqB = step % 128;
            int parity = step % 2;
        }
        // Stored before the labelled block, so the value is in place whatever outcome is chosen.
        activatedModes = modes;
        int step1 = seqA + 45;
        int next = step1 % 128;
        seqB = next;
        int outcome;
        // The labelled block sets outcome. An early break with 8 skips the closing seqA and seqB
        // steps; otherwise outcome is 89 or 57, depending on the parity of seqA + 79.
        check:
        {
            if (step1 % 2 != 0) {
                int mix3 = curFlagB ^ 0x2c;
                int mix4 = curFlagB | 0x2c;
                int mix5 = (mix3 | mix4) >> (mix3 ^ mix4);
                flagA = mix5 >>> 20997;
                if (mix5 * 3 == 0) {
                    outcome = 8;
                    break check;
                }
            } else {
                int mix3 = curFlagB ^ 0x67;
                int mix4 = (curFlagB & 0x67) << 1;
                // mix3 + mix4 via 2*(a|b) - (a^b) equals flagB + 103.
                int mix5 = ((mix3 | mix4) << 1) - (mix3 ^ mix4);
                flagA = mix5 % 128;
                if (mix5 % 2 == 0) {
                    outcome = 8;
                    break check;
                }
            }
            next += 15;
            int seq = seqA = next % 128;
            int parity2 = next % 2;
            int step2 = seq + 79;
            seqB = step2 % 128;
            outcome = step2 % 2 != 0 ? 89 : 57;
        }
        if (outcome == 57) {
            throw null;
        }
    }

    public String getAuthModule() {
        int zero = 2 % 2;
        int step1 = seqB + 107;
        int next = step1 % 128;
        seqA = next;
        if (step1 % 2 == 0) {
            int mix1 = (flagB << -1 >>> 1) / 0;
            flagA = mix1 << 23167;
            if (mix1 << 4 == 0) {
                next += 57;
                seqB = next % 128;
                int parity1 = next % 2;
            }
        } else {
            // flagA = (flagB + 1) % 128. An even sum moves seqB to seqA + 57.
            int mix1 = flagB + 1;
            flagA = mix1 % 128;
            if (mix1 % 2 == 0) {
                next += 57;
                seqB = next % 128;
                int parity1 = next % 2;
            }
        }
        String s = authModule;
        int curFlagA = flagA;
        // -2 - ~x is x - 1, and x is (f & 0x2c) + (f | 0x2c) = f + 44, so flagB = (flagA + 43) %
        // 128.
        int mix2 = -2 - ~((curFlagA & 0x2c) + (curFlagA | 0x2c));
        flagB = mix2 % 128;
        int parity2 = mix2 % 2;
        return s;
    }

    public void setAuthModule(String param) {
        int zero = 2 % 2;
        int step1 = seqB + 89;
        int next = step1 % 128;
        seqA = next;
        int parity1 = step1 % 2;
        int curFlagB = flagB;
        // (f ^ 0x6b) + 2*(f & 0x6b) = flagB + 107.
        int mix1 = (curFlagB ^ 0x6b) + ((curFlagB & 0x6b) << 1);
        int curFlagA = mix1 % 128;
        flagA = curFlagA;
        if (mix1 % 2 == 0) {
            next += 111;
            seqB = next % 128;
            int parity2 = next % 2;
        }
        // Stored before the parity check on flagA + 103.
        authModule = param;
        int mix2 = (curFlagA & 0x67) + (curFlagA | 0x67);
        flagB = mix2 % 128;
        if (mix2 % 2 == 0) {
            throw null;
        }
        int step2 = seqB + 123;
        seqA = step2 % 128;
        int parity3 = step2 % 2;
    }

    public String getUuid() {
        int zero = 2 % 2;
        int curSeqB = seqB;
        int step1 = curSeqB + 87;
        seqA = step1 % 128;
        int parity1 = step1 % 2;
        int curFlagA = flagA;
        int mix1 = curFlagA & 0x4f;
        int mix2 = (curFlagA ^ 0x4f | mix1) << 1;
        int mix3 = -((curFlagA | 0x4f) & ~mix1);
        // mix2 is 2*(f | 0x4f) and mix3 is -(f ^ 0x4f). Their sum, flagA + 79, becomes flagB.
        int mix4 = (mix2 & mix3) + (mix3 | mix2);
        int curFlagB = mix4 % 128;
        flagB = curFlagB;
        String value;
        if (mix4 % 2 == 0) {
            value = uuid;
            int fault = 89 / 0;
        } else {
            int step2 = curSeqB + 113;
            seqA = step2 % 128;
            int parity2 = step2 % 2;
            value = uuid;
        }
        // (f & 0x27) + (f | 0x27) = flagB + 39.
        int mix5 = (curFlagB & 0x27) + (curFlagB | 0x27);
        flagA = mix5 % 128;
        if (mix5 % 2 != 0) {
            curSeqB += 55;
            seqA = curSeqB % 128;
            int parity3 = curSeqB % 2;
            int fault = 4 / 0;
        }
        return value;
    }

    public void setUuid(String value) {
        int zero = 2 % 2;
        int curSeqA = seqA;
        int step1 = curSeqA + 63;
        seqB = step1 % 128;
        int parity1 = step1 % 2;
        int step2 = curSeqA + 5;
        seqB = step2 % 128;
        if (step2 % 2 != 0) {
            int curFlagA = flagA;
            int mix1 = curFlagA ^ 0xa;
            int mix2 = curFlagA | 0xa;
            int mix3 = (mix1 & mix2) * (mix2 ^ ~mix1);
            flagB = mix3 >>> 6950;
            if (mix3 >>> 5 == 0) {
                uuid = value;
                ((AuthSession) null).superHashCode();
                throw null;
            }
        } else {
            int curFlagA = flagA;
            int mix1 = curFlagA & 0x5d;
            // 2*(f | 0x5d) - (f ^ 0x5d) = flagA + 93.
            int mix2 = ((curFlagA ^ 0x5d | mix1) << 1) - ((curFlagA | 0x5d) & ~mix1);
            flagB = mix2 % 128;
            if (mix2 % 2 == 0) {
                uuid = value;
                ((AuthSession) null).superHashCode();
                throw null;
            }
        }
        uuid = value;
        int curFlagA = flagA;
        // flagB = (flagA + 39) % 128.
        int mix4 = (curFlagA ^ 0x27) + ((curFlagA & 0x27) << 1);
        flagB = mix4 % 128;
        if (mix4 % 2 == 0) {
            curSeqA += 33;
            seqB = curSeqA % 128;
            if (curSeqA % 2 != 0) {
                int quotient = 3 / 4;
            }
            int fault = 86 / 0;
        }
    }

    public String getMultiMode() {
        int zero = 2 % 2;
        int curFlagB = flagB;
        // flagA = (flagB + 103) % 128, then flagB = (flagA + 11) % 128. For example, flagB 30
        // gives flagA 5 and flagB 16.
        int mix1 = (curFlagB & 0x67) + (curFlagB | 0x67);
        int curFlagA = flagA = mix1 % 128;
        int parity1 = mix1 % 2;
        String mode = multiMode;
        int step1 = curFlagA + 11;
        flagB = step1 % 128;
        if (step1 % 2 == 0) {
            int curSeqB = seqB;
            int step2 = curSeqB + 53;
            seqA = step2 % 128;
            if (step2 % 2 == 0) {
                return mode;
            }
            int fault = 7 / 0;
            curSeqB += 37;
            seqA = curSeqB % 128;
            int parity2 = curSeqB % 2;
        }
        return mode;
    }

    /**
     * Every branch writes multiMode before it leaves, so the stored value does not depend on the
     * counter parities.
     */
    public void setMultiMode(String param) {
        int zero = 2 % 2;
        int curSeqA = seqA;
        int step1 = curSeqA + 113;
        seqB = step1 % 128;
        if (step1 % 2 != 0) {
            int curFlagB = flagB;
            int mix1 = curFlagB & 0x7a;
            int mix2 = curFlagB | 0x7a;
            int mix3 = (mix1 & mix2) * ((mix2 ^ mix1) % 1);
            flagA = mix3 - 12699;
            if (mix3 % 2 != 0) {
                multiMode = param;
                ((AuthSession) null).superHashCode();
                throw null;
            }
        } else {
            int curFlagB = flagB;
            int mix1 = curFlagB & 0x1d;
            int mix2 = curFlagB ^ 0x1d | mix1;
            // On this branch, flagA = (flagB + 29) % 128.
            int mix3 = (mix1 ^ mix2) + ((mix2 & mix1) << 1);
            flagA = mix3 % 128;
            if (mix3 % 2 != 0) {
                multiMode = param;
                ((AuthSession) null).superHashCode();
                throw null;
            }
        }
        // seqB takes seqA + 47, and seqA then takes that value plus 67.
        curSeqA += 47;
        int next = curSeqA % 128;
        seqB = next;
        int parity1 = curSeqA % 2;
        int step2 = next + 67;
        seqA = step2 % 128;
        if (step2 % 2 == 0) {
            multiMode = param;
            ((AuthSession) null).superHashCode();
            throw null;
        }
        multiMode = param;
        int step3 = flagA + 55;
        flagB = step3 % 128;
        if (step3 % 2 == 0) {
            next += 77;
            seqA = next % 128;
            int parity2 = next % 2;
            throw null;
        }
    }

    public List<Pair<String, SecureString>> getAuthModeList() {
        int zero = 2 % 2;
        int step1 = seqA + 39;
        int seq = seqB = step1 % 128;
        int parity1 = step1 % 2;
        int step2 = seq + 83;
        seqA = step2 % 128;
        int parity2 = step2 % 2;
        int curFlagA = flagA;
        // (f ^ 0x45) + 2*(f & 0x45) = flagA + 69.
        int mix = (curFlagA & ~0x45 | ~curFlagA & 0x45) + ((curFlagA & 0x45) << 1);
        flagB = mix % 128;
        int parity3 = mix % 2;
        // Returns the list itself, so a caller that changes it also changes what wipeSecrets will
        // walk.
        List<Pair<String, SecureString>> list = authModeList;
        if (parity3 == 0) {
            int fault = 73 / 0;
        }
        return list;
    }

    public void setAuthModeList(List<Pair<String, SecureString>> param) {
        int zero = 2 % 2;
        int curSeqB = seqB;
        int step1 = curSeqB + 97;
        seqA = step1 % 128;
        int parity1 = step1 % 2;
        int curFlagB = flagB;
        int mix1 = curFlagB & 0x61;
        // (f ^ 0x61) - (-2a - 1) - 1, with a = f & 0x61, gives flagB + 97.
        int mix2 = ((curFlagB | 0x61) & ~mix1) - ~-(-(mix1 << 1)) - 1;
        flagA = mix2 % 128;
        int parity2 = mix2 % 2;
        // Stored by reference before the parity check.
        authModeList = param;
        if (parity2 != 0) {
            int fault = 41 / 0;
            return;
        }
        curSeqB += 95;
        seqA = curSeqB % 128;
        if (curSeqB % 2 == 0) {
            int rem = 2 % 5;
        }
    }

    /**
     * Wipes the activation key and the result domain when they are non-null. It then wipes the
     * entries of authModes, configured, supported and authInput, and finally the second value of
     * each authModeList pair. Plain String fields and all field references are left as they are.
     */
    @Override
    public void wipeSecrets() {
        int zero = 2 % 2;
        int curFlagA = flagA;
        int step1 = curFlagA + 101;
        flagB = step1 % 128;
        int parity1 = step1 % 2;
        // Copied to a local so that the null check and the wipe use one reference.
        SecureString key = activationKey;
        if (key != null) {
            int mix1 = (curFlagA & ~0x37 | ~curFlagA & 0x37) + ((curFlagA & 0x37) << 1);
            flagB = mix1 % 128;
            int parity2 = mix1 % 2;
            key.wipe();
            int step2 = seqA + 117;
            seqB = step2 % 128;
            int parity3 = step2 % 2;
            int flag = flagA;
            int mix2 = (flag ^ 0x49) + ((flag & 0x49) << 1);
            flagB = mix2 % 128;
            int parity4 = mix2 % 2;
        }
        SecureString domain = resultDomain;
        if (domain != null) {
            int step2 = seqB + 89;
            seqA = step2 % 128;
            int parity2 = step2 % 2;
            int curFlagB = flagB;
            int mix1 = -2 - ~(((curFlagB | 0x70) << 1) - (curFlagB ^ 0x70));
            flagA = mix1 % 128;
            int parity3 = mix1 % 2;
            domain.wipe();
            int curFlagB2 = flagB;
            int mix2 = curFlagB2 & 0x53;
            int mix3 = mix2 + (curFlagB2 ^ 0x53 | mix2);
            flagA = mix3 % 128;
            if (mix3 % 2 != 0) {
                int step3 = seqA + 85;
                seqB = step3 % 128;
                int parity4 = step3 % 2;
            }
        }
        // Each array loop counts down from the array's length. On the path used here, the body
        // wipes index length - 1 and then decrements.
        int length = authModes.length;
        int step2 = seqA + 47;
        seqB = step2 % 128;
        if (step2 % 2 != 0) {
            int flag = flagA;
            flagB = ((flag ^ 0xffffffc3) + 1 << (flag & ~0x3c)) % 4974;
        } else {
            int flag = flagA;
            int mix1 = ((flag | 0x4c) << 1) - (flag ^ 0x4c) - 1;
            flagB = mix1 % 128;
            int parity2 = mix1 % 2;
        }
        while (length > 0) {
            int curFlagB = flagB;
            int mix1 = curFlagB & 0x31;
            int mix2 = (curFlagB | 0x31) & ~mix1;
            int mix3 = -(-(mix1 << 1));
            int mix4 = ((mix2 | mix3) << 1) - (mix2 ^ mix3);
            flagA = mix4 % 128;
            if (mix4 % 2 != 0) {
                int step3 = seqA + 17;
                seqB = step3 % 128;
                int parity2 = step3 % 2;
                authModes[length / 0].wipe();
                length += 35;
                continue;
            }
            // (length << 1) - length - 1 is length - 1, so an array of 3 has indexes 2, 1 and 0
            // wiped.
            authModes[(length << 1) - length - 1].wipe();
            int mix5 = length & ~0x55;
            int mix6 = (length | 0xffffffaa) & ~mix5;
            int mix7 = mix5 << 1;
            int mix8 = ((mix6 | mix7) << 1) - (mix6 ^ mix7);
            // mix6 is length ^ ~0x55 and mix7 is twice length & ~0x55, so mix8 = length + ~0x55 =
            // length - 86. Adding 0x55 back gives length - 1.
            length = ((mix8 | 0x55) << 1) - (mix8 & ~0x55 | ~mix8 & 0x55);
        }
        // A zero-length array skips its loop entirely.
        int length1 = configured.length;
        int step3 = flagB + 101;
        flagA = step3 % 128;
        int parity5 = step3 % 2;
        while (length1 > 0) {
            int curFlagB = flagB;
            int mix1 = curFlagB & ~0x61 | ~curFlagB & 0x61;
            int mix2 = (curFlagB & 0x61) << 1;
            int mix3 = ((mix1 | mix2) << 1) - (mix2 ^ mix1);
            flagA = mix3 % 128;
            if (mix3 % 2 != 0) {
                configured[length1 % 0].wipe();
                length1 += 24;
            } else {
                // (~L | L) << 1 is -2 and ~-~L is -L - 2, so the index is L - 1.
                configured[((~length1 | length1) << 1) - ~-~length1 - 1].wipe();
                // 0xffffff8f is -113, so mix4 = L - 113 + 113 = L, and ~mix4 + 2*mix4 = L - 1.
                int mix4 = ((length1 | 0xffffff8f) << 1) - (length1 ^ 0xffffff8f) + 113;
                length1 = ~mix4 + (mix4 << 1);
            }
            int flag = flagA;
            int mix5 = flag ^ 7;
            int mix6 = (flag & 7) << 1;
            int mix7 = (mix5 ^ mix6) + ((mix6 & mix5) << 1);
            flagB = mix7 % 128;
            int parity6 = mix7 % 2;
        }
        int length2 = supported.length;
        int flag2 = flagA;
        int mix8 = flag2 & 7;
        int mix9 = mix8 - ~(flag2 ^ 7 | mix8) - 1;
        flagB = mix9 % 128;
        if (mix9 % 2 == 0) {
            int step4 = seqA + 67;
            seqB = step4 % 128;
            int parity7 = step4 % 2;
        }
        while (length2 > 0) {
            int step4 = seqA + 117;
            seqB = step4 % 128;
            int parity7 = step4 % 2;
            int flag = flagA;
            int mix10 = ((flag | 0x4f) << 1) - (flag ^ 0x4f);
            flagB = mix10 % 128;
            int parity8 = mix10 % 2;
            SecureString[] strings = supported;
            int mix11 = -(-(~length2 | length2));
            // mix11 is -1, so the index (L & -1) + (-1 | L) is L - 1. This loop has only this one
            // path.
            strings[(length2 & mix11) + (mix11 | length2)].wipe();
            int mix12 = (length2 & 0x70) - ~-(-(length2 | 0x70)) - 1;
            int mix13 = mix12 & ~0x70;
            int mix14 = (mix12 | 0xffffff8f) & ~mix13;
            int mix15 = -(-(mix13 << 1));
            // mix12 = L + 112, and the XOR/AND recombination adds ~0x70 (-113), leaving L - 1. For
            // example, 4 becomes 3.
            length2 = ((mix15 & mix14) << 1) + (mix14 ^ mix15);
            int flag3 = flagA;
            int mix16 = (flag3 & 0x5a) + (flag3 | 0x5a) - 1;
            flagB = mix16 % 128;
            if (mix16 % 2 == 0) {
                int step5 = seqA + 31;
                seqB = step5 % 128;
                int parity9 = step5 % 2;
            }
        }
        int length3 = authInput.length;
        int step6 = flagA + 65;
        flagB = step6 % 128;
        if (step6 % 2 == 0) {
            int step7 = seqB + 115;
            seqA = step7 % 128;
            int parity10 = step7 % 2;
        }
        while (length3 > 0) {
            int curFlagB = flagB;
            int mix17 = curFlagB & 0x79;
            int mix18 = -(-(curFlagB ^ 0x79 | mix17));
            int mix19 = (mix17 ^ mix18) + ((mix18 & mix17) << 1);
            flagA = mix19 % 128;
            if (mix19 % 2 != 0) {
                SecureString[] strings = authInput;
                int doubled = length3 << 1;
                int negated = -length3;
                strings[(doubled ^ negated) + ((doubled & negated) << 1)].wipe();
                length3 -= 46;
                int mix20 = length3 & 0x7e;
                length3 = mix20 - ~(length3 ^ 0x7e | mix20) - 1;
                continue;
            }
            SecureString[] strings = authInput;
            int inverted = ~length3;
            int doubled = length3 << 1;
            // ~L + 2L is L - 1, the same value that length3 takes next.
            strings[(inverted & doubled) + (inverted | doubled)].wipe();
            length3 = ~length3 + (length3 << 1);
        }
        // A null authModeList counts as size 0, so no pair is touched.
        int size = authModeList != null ? authModeList.size() : 0;
        int flag4 = flagA;
        int mix21 = flag4 & 0x47;
        int mix22 = mix21 - ~-(-(flag4 ^ 0x47 | mix21)) - 1;
        flagB = mix22 % 128;
        if (mix22 % 2 != 0) {
            int step8 = seqA + 75;
            seqB = step8 % 128;
            int parity11 = step8 % 2;
        }
        while (size > 0) {
            int curFlagB = flagB;
            int mix23 = curFlagB & ~3 | ~curFlagB & 3;
            int mix24 = (curFlagB & 3) << 1;
            int mix25 = (mix23 & mix24) + (mix24 | mix23);
            flagA = mix25 % 128;
            if (mix25 % 2 != 0) {
                authModeList.get(size % 1).second.wipe();
                size = (size ^ 0x4e) + ((size & 0x4e) << 1);
            } else {
                // Pairs are wiped from the last index down to 0.
                authModeList.get(size - 1).second.wipe();
                int mix26 = ((size | 0x40) << 1) - (size ^ 0x40);
                // mix26 = size + 64, and adding ~0x40 (-65) leaves size - 1.
                size = (mix26 & ~0x40) + (mix26 | 0xffffffbf);
            }
            int curFlagB2 = flagB;
            int mix27 = ((curFlagB2 | 0x77) << 1) - (~curFlagB2 & 0x77 | curFlagB2 & ~0x77);
            flagA = mix27 % 128;
            int parity12 = mix27 % 2;
        }
        int flag5 = flagA;
        int mix28 = flag5 & 0x19;
        int mix29 = (flag5 | 0x19) & ~mix28;
        int mix30 = mix28 << 1;
        int mix31 = (mix29 ^ mix30) + ((mix29 & mix30) << 1);
        flagB = mix31 % 128;
        int parity13 = mix31 % 2;
    }

    // XOR-decodes an obfuscated string constant with a per-index key.
    private static String decrypt(String data, int seed) {
        // The output has exactly one char for each input char.
        char[] chars = data != null ? data.toCharArray() : null;
        // CounterStateE.index and CounterStateE.multiplier are shared static fields, so the loop
        // holds CounterStateE.lock. Without it, concurrent calls could overwrite each other's
        // index or seed partway through the loop.
        synchronized (CounterStateE.lock) {
            CounterStateE.multiplier = seed;
            char[] decoded = new char[chars.length];
            CounterStateE.index = 0;
            while (CounterStateE.index < chars.length) {
                // Multiplication binds tighter than ^, so each char is XORed with index * seed and
                // with xorKey. The long result is narrowed to int and then to char, which keeps
                // the low 16 bits. With seed 10, for example, index 3 contributes 30.
                decoded[CounterStateE.index] = (char) (int) (chars[CounterStateE.index] ^ CounterStateE.index * CounterStateE.multiplier ^ xorKey);
                CounterStateE.index++;
            }
            return new String(decoded);
        }
    }

    static void initXorKey() {
        // Called from the static block before any instance exists, so the decrypt calls in
        // instance field initialisers see this key.
        xorKey = 8390512035887664830L;
    }

    // Calls the inherited hashCode; invoked on a null reference to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
