/*
 * Holds one protected value and seven strings for an authentication setting, each behind a getter
 * and a setter. Three fields get starting values at construction from xorString, which XORs each
 * char with its index times a multiplier and with a static key set in the static initializer.
 * Every accessor reads or writes its field and also advances four static counters shared by all
 * instances; each step adds a constant and reduces modulo 128, and the parity of the new value
 * picks the branch. Because these counters are static and unsynchronized, the path an accessor
 * takes depends on earlier calls from any instance or thread.
 */
package util.secure.auth;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.secure.SecureStringImpl;
import util.auth.crypto.CounterStateE;

/**
 * The class and its constructor are package-private, so instances are created by code in
 * util.secure.auth.
 */
class SecureConfig {

    /**
     * Runs before the constructor body, and class initialization has already set key by then; the
     * multiplier is 61141 plus the key repeat timeout shifted right by 16 bits.
     */
    private SecureString secureValue = new SecureStringImpl(SecureConfig.xorString("", (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 61141).intern());

    private String input;
    private String resultCode;
    /**
     * label, mode, config, authMode and service have no initializer and hold null until their
     * setters run.
     */
    private String label;
    private String mode;
    private String config;
    private String authMode;
    private String service;

    SecureConfig(){
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // The sign of the elapsed CPU time, as -1, 0 or 1, is added to 9490, so the multiplier is
        // 9489, 9490 or 9491.
        input = SecureConfig.xorString("", (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 9490).intern();
        resultCode = SecureConfig.xorString("", TextUtils.lastIndexOf("", '0') + 18518).intern();
    }

    /**
     * @return protected value
     */
    public SecureString getSecureValue() {
        int i = 2 % 2;
        // flowState is read once into flow, and the later parityState update for the even-i6 case
        // starts from this entry value.
        int flow = flowState;
        int i1 = flow + 31;
        parityState = i1 % 128;
        int i2 = i1 % 2;
        // branchState becomes stepState + 7 modulo 128, and its parity decides whether parityState
        // is recomputed from flow + 87.
        int i3 = stepState + 7;
        int i4 = i3 % 128;
        branchState = i4;
        if (i3 % 2 != 0) {
            int i5 = flow + 87;
            parityState = i5 % 128;
            int i6 = i5 % 2;
        }
        SecureString value = this.secureValue;
        int i5 = i4 & 0x2f;
        // Adds 47 to i4, since twice (a|b) minus (a^b) is a+b; with i4 = 8 the terms are 94, 38
        // and 1, giving 55.
        int i6 = ((i4 ^ 0x2f | i5) << 1) - ~-((i4 | 0x2f) & ~i5) - 1;
        stepState = i6 % 128;
        // When i6 is even, flow + 71 modulo 128 goes to parityState and its parity selects the
        // path.
        if (i6 % 2 == 0) {
            flow += 71;
            parityState = flow % 128;
            if (flow % 2 == 0) {
                return value;
            }
            int i7 = 52 / 0;
        }
        return value;
    }

    public void setSecureValue(SecureString secureValue) {
        int i = 2 % 2;
        int step = stepState;
        int i1 = step ^ 0x59;
        // Equals step + 89; with step = 1, twice (1|0x59) is 178 and 1^0x59 is 88, so branchState
        // gets 90.
        int i2 = ((step & 0x59 | i1) << 1) - i1;
        branchState = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = parityState + 25;
            flowState = i3 % 128;
            int i4 = i3 % 2;
        }
        // The stored reference does not depend on the counter steps that follow it.
        this.secureValue = secureValue;
        int i3 = flowState + 89;
        int i4 = i3 % 128;
        parityState = i4;
        int i5 = i3 % 2;
        int i6 = step ^ 0x6d;
        int i7 = (step & 0x6d) << 1;
        // Since (a&b)+(a|b) is a+b, with a = step^0x6d and b = (step&0x6d)<<1, the result is step
        // + 109, built from the entry copy of stepState.
        int i8 = (i6 & i7) + (i6 | i7);
        branchState = i8 % 128;
        if (i8 % 2 != 0) {
            ((SecureConfig) null).superHashCode();
            throw null;
        }
        // i4 still holds flowState + 89 modulo 128, so flowState ends as that plus 47, reduced
        // again.
        i4 += 47;
        flowState = i4 % 128;
        int i9 = i4 % 2;
    }
    
    /**
     * @return input value
     */
    public String getInput() {
        int i = 2 % 2;
        int flow = flowState;
        int i1 = flow + 51;
        parityState = i1 % 128;
        int i2 = i1 % 2;
        // Both parityState writes start from the same flow, so the second one, flow + 39,
        // overwrites the first.
        int i3 = flow + 39;
        int i4 = i3 % 128;
        parityState = i4;
        int i5 = i3 % 2;
        int i6 = i4 + 39;
        flowState = i6 % 128;
        int i7 = i6 % 2;
        int i8 = branchState;
        int i9 = i8 & 0x35;
        int i10 = ~i9 & (i8 | 0x35);
        int i11 = i9 << 1;
        // Works out to branchState + 53 modulo 128 in stepState, and its parity chooses which path
        // reads input.
        int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
        stepState = i12 % 128;
        String s;
        if (i12 % 2 == 0) {
            s = input;
            int i13 = 40 / 0;
        } else {
            i4 += 43;
            flowState = i4 % 128;
            int i13 = i4 % 2;
            s = input;
        }
        int i13 = i8 ^ 0x3b;
        int i14 = (i8 & 0x3b | i13) << 1;
        int i15 = -i13;
        // Computes i8 + 59: i14 is twice (i8|0x3b), i15 is -(i8^0x3b), and xor plus shifted and is
        // their sum; with i8 = 0 this gives 118 - 59 = 59.
        int i16 = (i14 ^ i15) + ((i14 & i15) << 1);
        stepState = i16 % 128;
        int i17 = i16 % 2;
        return s;
    }

    public void setInput(String input) {
        int i = 2 % 2;
        int step = stepState;
        // Equals step + 5, because ~x is -x-1; with step = 1, (1&6)+(1|6) is 7, ~7 is -8, and -2 -
        // (-8) gives 6.
        int i1 = -2 - ~((step & 6) + (step | 6));
        branchState = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = flowState + 95;
            parityState = i2 % 128;
            int i3 = i2 % 2;
            this.input = input;
            int i4 = 80 / 0;
            return;
        }
        // Both flowState writes start from the same parityState, so parity + 1 is the value that
        // stays.
        int parity = parityState;
        int i2 = parity + 7;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        int i4 = parity + 1;
        flowState = i4 % 128;
        int i5 = i4 % 2;
        this.input = input;
    }
    /**
     * @return result code
     */
    public String getResultCode() {
        int i = 2 % 2;
        int flow = flowState;
        int i1 = flow + 125;
        parityState = i1 % 128;
        int i2 = i1 % 2;
        int i3 = flow + 99;
        int i4 = i3 % 128;
        parityState = i4;
        int i5 = i3 % 2;
        int step = stepState;
        int i6 = step & 0x1b;
        // Works out to step + 27: the double negation cancels, and ~ turns the subtraction into
        // adding twice (step&0x1b); with step = 1 the result is 26 + 3 - 1 = 28.
        int i7 = (~i6 & (step | 0x1b)) - ~-(-(i6 << 1)) - 1;
        branchState = i7 % 128;
        if (i7 % 2 != 0) {
            ((SecureConfig) null).superHashCode();
            throw null;
        }
        // i4 holds flow + 99 modulo 128 here, so flowState becomes that plus 113, reduced.
        i4 += 113;
        flowState = i4 % 128;
        int i8 = i4 % 2;
        String s = resultCode;
        int i9 = step & 0x4f;
        int i10 = -(-(step ^ 0x4f | i9));
        // Again twice the or minus the xor, so branchState gets step + 79 from the value read on
        // entry.
        int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
        branchState = i11 % 128;
        int i12 = i11 % 2;
        return s;
    }

    public void setResultCode(String resultCode) {
        int i = 2 % 2;
        int i1 = flowState + 19;
        // i2 keeps the new parityState, which later seeds flowState through i2 + 53.
        int i2 = parityState = i1 % 128;
        int i3 = i1 % 2;
        int step = stepState;
        // The xor plus twice the and is step + 0x34, so this is step + 51.
        int i4 = (step ^ 0x34) + ((step & 0x34) << 1) - 1;
        int i5 = i4 % 128;
        branchState = i5;
        int i6 = i4 % 2;
        this.resultCode = resultCode;
        int i7 = i5 & ~7 | ~i5 & 7;
        int i8 = -(-((i5 & 7) << 1));
        // The same sum identity gives i5 + 7 for stepState, where i5 is the branchState just
        // stored.
        int i9 = (i7 ^ i8) + ((i7 & i8) << 1);
        stepState = i9 % 128;
        int i10 = i9 % 2;
        int i11 = i2 + 53;
        flowState = i11 % 128;
        if (i11 % 2 != 0) {
            throw null;
        }
    }

    public String getLabel() {
        int i = 2 % 2;
        int i1 = parityState + 27;
        // i2 keeps the new flowState so parityState can be derived from it as i2 + 77.
        int i2 = flowState = i1 % 128;
        int i3 = i1 % 2;
        int step = stepState;
        // (step&0x4e)+(step|0x4e) equals step + 78, so branchState gets step + 77 modulo 128.
        int i4 = (step & 0x4e) + (step | 0x4e) - 1;
        int i5 = i4 % 128;
        branchState = i5;
        int i6 = i4 % 2;
        // The field is read once here, and every return below hands back this copy.
        String label = this.label;
        int i7 = i2 + 77;
        int i8 = i7 % 128;
        parityState = i8;
        if (i7 % 2 == 0) {
            int i9 = (i5 | 0x78) ^ i5 & 0x78;
            int i10 = i9 << i9;
            stepState = i10 << 29930;
            if (i10 - 3 == 0) {
                int i11 = 1 / 0;
                return label;
            }
        } else {
            int i9 = i5 & 9;
            int i10 = i5 ^ 9 | i9;
            // The sum of (i5&9) and (i5|9) is i5 + 9; with i5 = 3 that is 1 + 11 = 12.
            int i11 = (i9 & i10) + (i9 | i10);
            stepState = i11 % 128;
            if (i11 % 2 == 0) {
                int i12 = 1 / 0;
                return label;
            }
        }
        // i8 is the parityState from i2 + 77; flowState is written twice from it, and i8 + 29 is
        // the value that stays.
        int i9 = i8 + 81;
        flowState = i9 % 128;
        int i10 = i9 % 2;
        i8 += 29;
        flowState = i8 % 128;
        if (i8 % 2 != 0) {
            throw null;
        }
        return label;
    }

    public void setLabel(String label) {
        int i = 2 % 2;
        int flow = flowState;
        int i1 = flow + 65;
        parityState = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 4 % 4;
        }
        int step = stepState;
        // Equals step + 65: twice (step|0x41), minus ((step^0x41) - 1), minus one.
        int i2 = ((step ^ 0x41 | step & 0x41) << 1) - ~-(~step & 0x41 | step & ~0x41) - 1;
        branchState = i2 % 128;
        if (i2 % 2 != 0) {
            flow += 93;
            parityState = flow % 128;
            if (flow % 2 != 0) {
                this.label = label;
                int i3 = 51 / 0;
                return;
            }
        }
        // Reached when i2 is even, or when flow + 93 is even.
        this.label = label;
    }

    public String getMode() {
        int i = 2 % 2;
        int i1 = branchState;
        // Equals branchState + 9, stored in stepState modulo 128.
        int i2 = ((i1 | 9) << 1) - (~i1 & 9 | i1 & ~9);
        stepState = i2 % 128;
        if (i2 % 2 == 0) {
            int flow = flowState;
            int i3 = flow + 31;
            parityState = i3 % 128;
            int i4 = i3 % 2;
            int i5 = flow + 63;
            parityState = i5 % 128;
            int i6 = i5 % 2;
            String s = mode;
            int i7 = 56 / 0;
            return s;
        }
        // An odd sum returns the field directly, with flowState and parityState left as they were.
        return mode;
    }

    public void setMode(String mode) {
        int i = 2 % 2;
        // flowState becomes parityState + 31 and stepState becomes branchState + 49, both modulo
        // 128, and the field is written after both.
        int i1 = parityState + 31;
        int i2 = i1 % 128;
        flowState = i2;
        int i3 = i1 % 2;
        int i4 = branchState + 49;
        stepState = i4 % 128;
        int i5 = i4 % 2;
        this.mode = mode;
        if (i5 == 0) {
            ((SecureConfig) null).superHashCode();
            throw null;
        }
        // i2 is the flowState just stored, so parityState becomes it plus 105, reduced.
        i2 += 105;
        parityState = i2 % 128;
        if (i2 % 2 == 0) {
            ((SecureConfig) null).superHashCode();
            throw null;
        }
    }

    public String getService() {
        int i = 2 % 2;
        // flow is read once; parityState is set from it twice, and the parity of flow + 105 picks
        // how branchState is derived from stepState.
        int flow = flowState;
        int i1 = flow + 13;
        parityState = i1 % 128;
        int i2 = i1 % 2;
        int i3 = flow + 105;
        parityState = i3 % 128;
        if (i3 % 2 == 0) {
            int step = stepState;
            int i4 = ~step | 0x11;
            int i5 = -(-(step & 0x11));
            int i6 = (i4 | i5) % (i5 & i4);
            branchState = i6 * 18617;
            if (i6 / 4 != 0) {
                throw null;
            }
        } else {
            int step = stepState;
            int i4 = step & ~0x2b | ~step & 0x2b;
            int i5 = -(-((step & 0x2b) << 1));
            // (step^0x2b) plus twice (step&0x2b) equals step + 43.
            int i6 = (i4 & i5) + (i5 | i4);
            branchState = i6 % 128;
            if (i6 % 2 != 0) {
                throw null;
            }
        }
        // The field is read before the final counter step, and both returns hand back this copy.
        String s = service;
        int i4 = branchState;
        int i5 = i4 & 0x43;
        int i6 = i4 ^ 0x43 | i5;
        // Equals branchState + 67, stored in stepState modulo 128.
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        stepState = i7 % 128;
        if (i7 % 2 == 0) {
            // flow is still the entry value of flowState, so parityState becomes that plus 91.
            flow += 91;
            parityState = flow % 128;
            if (flow % 2 != 0) {
                throw null;
            }
            return s;
        }
        return s;
    }

    public void setService(String service) {
        int i = 2 % 2;
        int i1 = parityState + 103;
        // i2 keeps the new flowState so parityState can be derived from it as i2 + 39.
        int i2 = flowState = i1 % 128;
        int i3 = i1 % 2;
        int i4 = i2 + 39;
        parityState = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 4 / 4;
        }
        int i5 = branchState;
        // stepState is set here to branchState + 51, and the bit-form sum below writes the same
        // value again.
        int i6 = i5 + 51;
        stepState = i6 % 128;
        int i7 = i6 % 2;
        this.service = service;
        int i8 = i5 & ~0x33 | ~i5 & 0x33;
        int i9 = -(-((i5 & 0x33) << 1));
        int i10 = (i8 ^ i9) + ((i8 & i9) << 1);
        stepState = i10 % 128;
        int i11 = i10 % 2;
    }

    public String getAuthMode() {
        int i = 2 % 2;
        int step = stepState;
        // The sum form gives step + 97; when it is even the field is returned at once, leaving
        // flowState and parityState untouched.
        int i1 = (step ^ 0x61) + ((step & 0x61) << 1);
        branchState = i1 % 128;
        if (i1 % 2 == 0) {
            return authMode;
        }
        int flow = flowState;
        int i2 = flow + 107;
        parityState = i2 % 128;
        int i3 = i2 % 2;
        int i4 = flow + 115;
        parityState = i4 % 128;
        int i5 = i4 % 2;
        ((SecureConfig) null).superHashCode();
        throw null;
    }

    public void setAuthMode(String authMode) {
        int i = 2 % 2;
        // parity is read once, so both later flowState writes, parity + 19 and then parity + 35,
        // start from the entry value, and the second one stays.
        int parity = parityState;
        int i1 = parity + 29;
        flowState = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = branchState;
            int i3 = i2 ^ 0x5b;
            int i4 = i3 >> (i2 & 0x5b ^ i3);
            stepState = i4 - 18660;
            int i5 = (i4 + 1) % 4;
        } else {
            int i2 = branchState;
            int i3 = i2 & 0x27;
            // Equals branchState + 39: i3 plus (i2|0x27), since -~x - 1 is x.
            int i4 = i3 - ~(i2 ^ 0x27 | i3) - 1;
            stepState = i4 % 128;
            int i5 = i4 % 2;
        }
        this.authMode = authMode;
        int i2 = parity + 19;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        parity += 35;
        flowState = parity % 128;
        int i4 = parity % 2;
        // Reads stepState as left by whichever branch ran above, and the parity of parity + 35
        // decides how branchState is formed from it.
        int step = stepState;
        if (i4 != 0) {
            int i5 = (step | 0x15) * (step & 0x15);
            branchState = i5 % 29350;
            int i6 = i5 / 5;
            return;
        }
        // Equals step + 105: twice (step|0x69) minus (step^0x69).
        int i5 = ((step | 0x69) << 1) - (step ^ 0x69);
        branchState = i5 % 128;
        int i6 = i5 % 2;
    }

    public String getConfig() {
        int i = 2 % 2;
        int i1 = flowState + 113;
        // i2 is the new parityState, and flowState then becomes i2 + 95 modulo 128, kept in i5.
        int i2 = parityState = i1 % 128;
        int i3 = i1 % 2;
        int i4 = i2 + 95;
        int i5 = i4 % 128;
        flowState = i5;
        int i6;
        if (i4 % 2 != 0) {
            stepState = 0;
            if (0 - 3 == 0) {
                i6 = i5 + 69;
                parityState = i6 % 128;
                int i7 = i6 % 2;
            }
        } else {
            int i7 = branchState;
            int i8 = i7 ^ 0x27;
            int i9 = (i7 & 0x27 | i8) << 1;
            int i10 = -i8;
            // The sum of twice (i7|0x27) and -(i7^0x27) is branchState + 39.
            int i11 = (i9 ^ i10) + ((i9 & i10) << 1);
            stepState = i11 % 128;
            if (i11 % 2 == 0) {
                i6 = i5 + 69;
                parityState = i6 % 128;
                int i12 = i6 % 2;
            }
        }
        // The field is read once, and both returns pass back this copy.
        String config = this.config;
        // i5 is the flowState computed above, and parityState moves on by 19 from it.
        i5 += 19;
        parityState = i5 % 128;
        if (i5 % 2 == 0) {
            int i7 = stepState & 0x70;
            int i8 = i7 ^ -(-i7);
            int i9 = i8 >>> i8;
            branchState = i9 + 31231;
            int i10 = i9 / 4;
            return config;
        }
        int step = stepState;
        int i7 = step & 0x7b;
        int i8 = -(-(step ^ 0x7b | i7));
        // Equals step + 123, stored in branchState modulo 128.
        int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
        branchState = i9 % 128;
        int i10 = i9 % 2;
        return config;
    }

    public void setConfig(String config) {
        int i = 2 % 2;
        int flow = flowState;
        int i1 = flow + 1;
        parityState = i1 % 128;
        int i2 = i1 % 2;
        int i3 = branchState;
        // stepState first gets branchState + 109 modulo 128, and the write below replaces it.
        int i4 = (i3 ^ 0x6e) + ((i3 & 0x6e) << 1) - 1;
        stepState = i4 % 128;
        int i5 = i4 % 2;
        this.config = config;
        int i6 = i3 ^ 0x75;
        // Equals branchState + 117; an odd result ends the method right after the field write.
        int i7 = ((i3 & 0x75 | i6) << 1) - i6;
        stepState = i7 % 128;
        if (i7 % 2 != 0) {
            return;
        }
        flow += 121;
        parityState = flow % 128;
        int i8 = flow % 2;
        ((SecureConfig) null).superHashCode();
        throw null;
    }

    /**
     * Set by initKey in the static initializer, which finishes before any instance exists, so the
     * field initializers that call xorString see it set.
     */
    private static long key;
    // Counters that drive the branch checks in the accessors.
    private static int flowState;
    private static int branchState;
    private static int stepState;
    private static int parityState;

    // Decodes a string by XOR-ing each char with its index times the multiplier and with the key.
    private static String xorString(String value, int multiplier)
    {
        // A null value leaves chars null, and reading chars.length below then throws
        // NullPointerException.
        char[] chars = value != null ? value.toCharArray() : null;
        String result;
        // The loop keeps its multiplier and index in static fields of CounterStateE, so holding
        // this lock stops a concurrent call from overwriting them mid-loop.
        synchronized (CounterStateE.lock)
        {
            CounterStateE.multiplier = multiplier;
            char[] array = new char[chars.length];
            CounterStateE.index = 0;
            while (CounterStateE.index < chars.length)
            {
                char c = chars[CounterStateE.index];
                int i = CounterStateE.index;
                int j = CounterStateE.multiplier;
                // i * j and key combine as a long, and the cast keeps the low 16 bits; at index 2
                // with multiplier 3 the char is XOR-ed with 6 and with the key's low 16 bits.
                array[CounterStateE.index] = (char)(c ^ i * j ^ key);
                CounterStateE.index += 1;
            }
            result = new String(array);
        }
        return result;
    }

    /**
     * Called from the static initializer, and calling it again sets the same constant.
     */
    static void initKey()
    {
        key = -6419858276773670893L;
    }

    /**
     * Runs once at class load in this order: parityState 1, the key, branchState 0, stepState 1,
     * then parityState becomes flowState (still 0) + 101, which is 101.
     */
    static
    {
        parityState = 1;
        initKey();
        branchState = 0;
        stepState = 1;
        int i = flowState + 101;
        parityState = i % 128;
        int i1 = i % 2;
    }

    /**
     * Returns the identity-based hashCode inherited from Object.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
