/*
 * Keeps the state of one authentication attempt: four SecureString values (result code, auth mode,
 * input and result domain) plus a retry count, each reached through its own getter and setter,
 * with wipeSecrets wiping every non-null secure string. setAuth and setAuthSecret pass a caller's
 * string to the inherited applyAuth, paired with a name that decrypt builds from the static keys.
 * Most methods also step four static counters by adding constants and usually reducing modulo 128,
 * and the parity of each new value picks the branch that runs. The counters are shared by every
 * instance and thread with no locking, while decrypt holds LockState.lock around the shared
 * LockState.index cursor.
 */
package util.secure.auth;

import android.os.SystemClock;
import android.view.Gravity;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.auth.crypto.LockState;

/**
 * Holds the secure strings and the retry count of an auth mode.
 */
class AuthSession2 extends AuthBase implements AuthModeProvider {
    // auth mode result
    private SecureString resultCode;
    // auth mode
    private SecureString authMode;
    /**
     * Attempt counter; the constructor sets it to 10, and setRetries stores any int as given,
     * including zero or negative values.
     */
    private int retries;
    // auth mode input
    private SecureString authInput;
    // auth domain
    private SecureString resultDomain;

    /**
     * Keys mixed into every decrypt round; initKeys assigns them from the static initializer, so
     * they are set before any instance method can reach decrypt.
     */
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    /**
     * Counters shared across all instances; each method reads some of them, adds a constant,
     * writes the result back and branches on its parity, so the path a call takes depends on every
     * call made before it.
     */
    private static int stateA = 1;
    private static int stateB;
    private static int stateC;
    private static int stateD;
    static {
        // The keys must be assigned before the first decrypt, and class initialization runs this
        // block before any constructor or method of the class.
        initKeys();
        stateB = 0;
        stateC = 1;
        // stateA already holds 1 here because its field initializer comes earlier in the text, so
        // i is 36 and stateD starts at 36.
        int i = stateA + 35;
        stateD = i % 128;
        int i1 = i % 2;
    }
    /**
     * Only resultDomain is non-null after construction; the other secure strings stay null until
     * their setters run, and their getters return null until then.
     */
    public AuthSession2() {
        resultCode = null;
        authMode = null;
        retries = 10;
        authInput = null;
        // auth domain
        resultDomain = CipherEntry.newSecureString();
    }

    /**
     * The sign of the thread CPU time selects the output length passed to decrypt, and the decoded
     * text is interned before it is returned.
     */
    @Override
    // returns a decoded name
    public String getName() {
        int i = 2 % 2;
        int d = stateD;
        int i1 = d + 79;
        stateA = i1 % 128;
        int i2 = i1 % 2;
        int c = stateC;
        // (c ^ 0x7b) + ((c & 0x7b) << 1) adds the sum bits to the carry bits, which equals c +
        // 123; with stateC at 1 it gives 124, which is even, so the block below is skipped.
        int i3 = (c ^ 0x7b) + ((c & 0x7b) << 1);
        stateB = i3 % 128;
        if (i3 % 2 != 0) {
            d += 29;
            stateA = d % 128;
            int i4 = d % 2;
        }
        // The nested conditional gives the sign of the time, so the length is 24 when the time is
        // positive and 25 when it is zero.
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        String intern = decrypt("",
                25 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)).intern();
        int i4 = stateB;
        int i5 = i4 & 0x19;
        int i6 = -(-(i4 | 0x19));
        // i6 equals i4 | 0x19, and twice the OR minus the XOR equals the plain sum, so stateC
        // becomes (stateB + 25) mod 128.
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        stateC = i7 % 128;
        int i8 = i7 % 2;
        return intern;
    }

    // returns the result code
    public SecureString getResultCode() {
        int i = 2 % 2;
        int i1 = stateD + 13;
        int i2 = i1 % 128;
        stateA = i2;
        int i3 = i1 % 2;
        int c = stateC;
        int i4 = c & 0x19;
        // (c ^ 0x19 | i4) equals c | 0x19, and adding c & 0x19 gives c + 25; with stateC at 1,
        // stateB becomes 26.
        int i5 = i4 + (c ^ 0x19 | i4);
        stateB = i5 % 128;
        if (i5 % 2 != 0) {
            int i6 = i2 + 111;
            stateD = i6 % 128;
            int i7 = i6 % 2;
        }
        // The field is read once here, so the value returned is the one held at this moment,
        // whichever branch follows.
        SecureString secureString = resultCode;
        int i6 = i2 + 115;
        int i7 = i6 % 128;
        stateD = i7;
        // (c | 0x36) & (c ^ 0x36) equals c ^ 0x36, and XOR with itself gives 0, so i10 is 0,
        // stateB becomes 0 and this branch returns for every value of c.
        if (i6 % 2 != 0) {
            int i8 = c ^ 0x36;
            int i9 = (c | 0x36) & i8 ^ i8;
            int i10 = i9 * i9;
            stateB = i10 % 2527;
            if (i10 << 2 == 0) {
                i7 += 67;
                stateA = i7 % 128;
                int i11 = i7 % 2;
                return secureString;
            }
        } else {
            // i8 + i9 equals (c & 0x35) + (c | 0x35), which is c + 53; with c at 1 this gives 54,
            // which is even, so the field is returned.
            int i8 = c & 0x35;
            int i9 = c ^ 0x35 | i8;
            int i10 = (i8 & i9) + (i9 | i8);
            stateB = i10 % 128;
            if (i10 % 2 == 0) {
                i7 += 67;
                stateA = i7 % 128;
                int i11 = i7 % 2;
                return secureString;
            }
        }
        i2 += 19;
        stateD = i2 % 128;
        int i8 = i2 % 2;
        int i9 = 80 / 0;
        return secureString;
    }

    // sets the result code
    public void setResultCode(SecureString secureString) {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = i1 & 0x11;
        // ~i2 & (i1 | 0x11) is i1 ^ 0x11, and subtracting ~(i2 << 1) then 1 adds i2 << 1, so the
        // total is stateB + 17.
        int i3 = (~i2 & (i1 | 0x11)) - ~(i2 << 1) - 1;
        stateC = i3 % 128;
        int i4 = i3 % 2;
        // The reference is stored before any branch, so what follows does not affect which value
        // later reads see.
        this.resultCode = secureString;
        int i5 = stateA + 1;
        int i6 = stateD = i5 % 128;
        int i7 = i5 % 2;
        int i8 = i6 + 31;
        int i9 = i8 % 128;
        stateA = i9;
        l1: {
            if (i8 % 2 == 0) {
                // Reducing by 56 keeps i10 below 56 for a non-negative stateB, so the 15616
                // modulus leaves it unchanged, and the labeled block is left once i10 reaches 8.
                int i10 = i1 % 56;
                stateC = i10 % 15616;
                if (i10 >> 3 != 0) {
                    break l1;
                }
            } else {
                i1 += 53;
                stateC = i1 % 128;
                if (i1 % 2 != 0) {
                    break l1;
                }
            }
            i9 += 99;
            stateD = i9 % 128;
            if (i9 % 2 != 0) {
                int i10 = 5 / 2;
            }
            ((AuthSession2) null).superHashCode();
            throw null;
        }
        i9 += 77;
        stateD = i9 % 128;
        if (i9 % 2 != 0) {
            ((AuthSession2) null).superHashCode();
            throw null;
        }
    }

    // returns the auth mode
    public SecureString getSecureAuthMode() {
        int i = 2 % 2;
        int d = stateD;
        int i1 = d + 5;
        stateA = i1 % 128;
        int i2 = i1 % 2;
        int c = stateC;
        int i3 = c & 0x75;
        // XOR-like term plus doubled AND is c + 117; with c at 1, stateB becomes 118.
        int i4 = (~i3 & (c | 0x75)) + (i3 << 1);
        stateB = i4 % 128;
        int i5 = i4 % 2;
        SecureString secureString = authMode;
        int i6 = d + 21;
        stateA = i6 % 128;
        int i7 = i6 % 2;
        // Twice (c | 0x57) minus (c ^ 0x57) equals c + 87, which overwrites the stateB value set
        // above.
        int i8 = ((c ^ 0x57 | c & 0x57) << 1) - (~c & 0x57 | c & ~0x57);
        stateB = i8 % 128;
        int i9 = i8 % 2;
        // All three writes to stateA start from the same d read on entry, so only this last one,
        // (d + 47) mod 128, remains.
        int i10 = d + 47;
        stateA = i10 % 128;
        int i11 = i10 % 2;
        return secureString;
    }

    // sets the auth mode
    public void setAuthMode(SecureString secureString) {
        int i = 2 % 2;
        int i1 = stateA + 29;
        int i2 = i1 % 128;
        stateD = i2;
        int i3 = i1 % 2;
        int c = stateC;
        int i4 = c & 0x5f;
        int i5 = -(-(c | 0x5f));
        // i4 is c & 0x5f and i5 is c | 0x5f, so i6 is their sum, c + 95.
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        stateB = i6 % 128;
        if (i6 % 2 != 0) {
            this.authMode = secureString;
            int i7 = 66 / 0;
        } else {
            // On this path stateA advances by 117 before authMode is assigned.
            i2 += 117;
            stateA = i2 % 128;
            int i7 = i2 % 2;
            this.authMode = secureString;
        }
        // The expression adds the XOR and doubled AND of c with 0x64, then subtracts 1, giving
        // stateC + 99.
        int i7 = (c ^ 0x64) + ((c & 0x64) << 1) - 1;
        stateB = i7 % 128;
        int i8 = i7 % 2;
    }

    // returns authentication retry counter
    public int getRetries() {
        int i = 2 % 2;
        int d = stateD;
        int i1 = d + 61;
        stateA = i1 % 128;
        int i2 = i1 % 2;
        int i3 = stateB + 85;
        int i4 = i3 % 128;
        stateC = i4;
        int i5 = i3 % 2;
        // The count is copied to a local before the counter updates below, so they cannot change
        // the value returned.
        int retries = this.retries;
        int i6 = d + 73;
        int i7 = i6 % 128;
        stateA = i7;
        if (i6 % 2 == 0) {
            int i8 = i4 ^ 0x1b;
            // The divisor (i4 & 0x1b) | (i4 ^ 0x1b) equals i4 | 0x1b, which always has the 0x1b
            // bits set, so it is never zero.
            int i9 = i8 / (i4 & 0x1b | i8);
            stateB = 0;
        } else {
            int i8 = i4 & 0x21;
            // Subtracting ~x and then 1 adds x, so i9 is (i4 & 0x21) + (i4 | 0x21), which is i4 +
            // 33.
            int i9 = i8 - ~(i4 ^ 0x21 | i8) - 1;
            stateB = i9 % 128;
            if (i9 % 2 != 0) {
                int i10 = i7 + 113;
                stateD = i10 % 128;
                int i11 = i10 % 2;
            }
        }
        i7 += 13;
        stateD = i7 % 128;
        int i8 = i7 % 2;
        return retries;
    }

    // sets authentication retry counter
    public void setRetries(int retries) {
        int i = 2 % 2;
        int i1 = stateD + 93;
        int i2 = stateA = i1 % 128;
        int i3 = i1 % 2;
        int i4 = i2 + 123;
        int i5 = i4 % 128;
        stateD = i5;
        if (i4 % 2 != 0) {
            int i6 = stateC ^ 0x3a;
            int i7 = i6 >>> i6;
            // Java masks an int shift distance to its low five bits, so >> 5755 shifts right by
            // 27, and i6 >>> i6 shifts by i6 mod 32.
            stateB = i7 >> 5755;
            int i8 = i7 / 5;
        } else {
            int c = stateC;
            // The AND plus the OR of c with 0x17 equals c + 23.
            int i6 = (c & 0x17) + (c | 0x17);
            stateB = i6 % 128;
            int i7 = i6 % 2;
        }
        // The new count is stored before the labeled block, so the value is kept whichever path
        // runs next.
        this.retries = retries;
        i5 += 51;
        int i6 = i5 % 128;
        stateA = i6;
        l1: {
            int i7;
            if (i5 % 2 == 0) {
                // The shift distances are masked as well: << 117 moves left by 21 and >> 15762
                // moves right by 18.
                int i8 = stateC << 117;
                stateB = i8 >> 15762;
                if (i8 - 5 == 0) {
                    i7 = i6 + 47;
                    stateD = i7 % 128;
                    int i9 = i7 % 2;
                    break l1;
                }
            } else {
                int i8 = stateC + 109;
                stateB = i8 % 128;
                // On this path the labeled block is left when stateC + 109 is even, and stateD
                // then advances by 47.
                if (i8 % 2 == 0) {
                    i7 = i6 + 47;
                    stateD = i7 % 128;
                    int i9 = i7 % 2;
                    break l1;
                }
            }
            int i8 = i6 + 41;
            stateD = i8 % 128;
            if (i8 % 2 == 0) {
                throw null;
            }
        }
        i6 += 29;
        stateD = i6 % 128;
        if (i6 % 2 != 0) {
            int i7 = 0 / 0;
        }
    }

    // returns authentication input
    public SecureString getAuthInput() {
        int i = 2 % 2;
        int d = stateD;
        int i1 = d + 31;
        stateA = i1 % 128;
        int i2 = i1 % 2;
        int c = stateC;
        int i3 = c & 0x61;
        int i4 = (c | 0x61) & ~i3;
        int i5 = i3 << 1;
        // i4 is c ^ 0x61 and i5 the doubled AND, and twice their OR minus their XOR is their sum,
        // c + 97.
        int i6 = ((i4 | i5) << 1) - (i4 ^ i5);
        int i7 = i6 % 128;
        stateB = i7;
        if (i6 % 2 != 0) {
            int i8 = d + 25;
            stateA = i8 % 128;
            int i9 = i8 % 2;
        }
        SecureString secureString = this.authInput;
        int i8 = d + 117;
        stateA = i8 % 128;
        int i9 = i8 % 2;
        i7 += 97;
        stateC = i7 % 128;
        int i10;
        // The field is returned only when i10 ends as 54, which needs i7 odd and d + 63 odd; with
        // d at 36, d + 63 is 99.
        if (i7 % 2 == 0) {
            d += 29;
            stateA = d % 128;
            i10 = d % 2 == 0 ? 71 : 87;
        } else {
            d += 63;
            stateA = d % 128;
            i10 = d % 2 == 0 ? 4 : 54;
        }
        if (i10 != 54) {
            throw null;
        }
        return secureString;
    }

    // sets authentication input
    public void setAuthInput(SecureString secureString) {
        int i = 2 % 2;
        int i1 = stateD + 53;
        int i2 = i1 % 128;
        stateA = i2;
        if (i1 % 2 == 0) {
            int c = stateC;
            int i3 = c & 0xd;
            int i4 = -(-((c | 0xd) + 1));
            // Addition binds tighter than >>>, and 30976 is a multiple of 32, so the shift is by 0
            // and stateB is (c & 0xd) + (c | 0xd) + 1, that is c + 14.
            stateB = (i3 & i4) + (i4 | i3) >>> 30976;
        } else {
            int c = stateC;
            int i3 = c ^ 0x69;
            int i4 = -(-((c & 0x69) << 1));
            // XOR plus doubled AND of c with 0x69 gives c + 105.
            int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
            stateB = i5 % 128;
            int i6 = i5 % 2;
        }
        // authInput is assigned before the labeled block, so it holds the new value on every path
        // out of this method.
        this.authInput = secureString;
        int i3 = i2 + 107;
        int i4 = i3 % 128;
        stateD = i4;
        int i5;
        l1: {
            if (i3 % 2 != 0) {
                int i6 = stateB + 84;
                // 24654 masks to a shift of 14 bits.
                stateC = i6 >>> 24654;
                if (i6 * 2 == 0) {
                    i2 += 87;
                    stateD = i2 % 128;
                    i5 = i2 % 2 != 0 ? 73 : 22;
                    break l1;
                }
            } else {
                int i6 = stateB + 27;
                stateC = i6 % 128;
                if (i6 % 2 == 0) {
                    i2 += 87;
                    stateD = i2 % 128;
                    i5 = i2 % 2 != 0 ? 73 : 22;
                    break l1;
                }
            }
            i4 += 13;
            stateA = i4 % 128;
            int i6 = i4 % 2;
            // When neither branch leaves the block early, i5 becomes 81, which lets the check that
            // follows pass.
            i5 = 81;
        }
        if (i5 == 22) {
            throw null;
        }
        int i6 = stateD + 39;
        stateA = i6 % 128;
        int i7 = i6 % 2;
    }

    // returns challenge/result domain
    public SecureString getResultDomain() {
        int i = 2 % 2;
        int d = stateD;
        int i1 = d + 125;
        stateA = i1 % 128;
        int i2 = i1 % 2;
        int i3 = stateB;
        // Twice (i3 | 0x15) minus (i3 ^ 0x15) equals i3 + 21, so stateC becomes (stateB + 21) mod
        // 128.
        int i4 = ((i3 | 0x15) << 1) - (i3 ^ 0x15);
        int i5 = i4 % 128;
        stateC = i5;
        int i6 = i4 % 2;
        SecureString secureString = resultDomain;
        int i7 = d + 55;
        int i8 = i7 % 128;
        stateA = i8;
        if (i7 % 2 == 0) {
            // i5 | 0x2e is at least 46, so the product is 0 only when i5 ^ 0x2e is 0, that is when
            // i5 is 46; only then is this return taken.
            int i9 = (i5 | 0x2e) * (i5 ^ 0x2e);
            stateB = i9 + 9860;
            if (i9 >>> 2 == 0) {
                return secureString;
            }
        } else {
            int i9 = i5 & 9;
            // The masked XOR plus doubled AND gives i5 + 9, and the field is returned when that is
            // even.
            int i10 = ((i5 | 9) & ~i9) + (i9 << 1);
            stateB = i10 % 128;
            if (i10 % 2 == 0) {
                return secureString;
            }
        }
        i8 += 107;
        stateD = i8 % 128;
        int i9 = i8 % 2;
        throw null;
    }

    // sets challenge/result domain
    public void setResultDomain(SecureString secureString) {
        int i = 2 % 2;
        int i1 = stateB + 113;
        int i2 = i1 % 128;
        stateC = i2;
        if (i1 % 2 == 0) {
            int i3 = stateA + 67;
            stateD = i3 % 128;
            int i4 = i3 % 2;
            this.resultDomain = secureString;
            int i5 = 76 / 0;
        } else {
            int i3 = stateD + 65;
            stateA = i3 % 128;
            int i4 = i3 % 2;
            this.resultDomain = secureString;
        }
        // ~(-y) is y - 1, so the expression reduces to twice (i2 | 0x1d) minus (i2 ^ 0x1d), which
        // equals stateC + 29.
        int i3 = ((i2 ^ 0x1d | i2 & 0x1d) << 1) - ~-(i2 & ~0x1d | ~i2 & 0x1d) - 1;
        stateB = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        int i4 = stateD + 95;
        stateA = i4 % 128;
        int i5 = i4 % 2;
    }

    // hands the value to applyAuth under a decoded name
    public void setAuth(String str) {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = i1 & 0x77;
        int i3 = (i1 | 0x77) & ~i2;
        int i4 = i2 << 1;
        // i3 is i1 ^ 0x77 and i4 the doubled AND, so i5 is their sum, stateB + 119.
        int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
        stateC = i5 % 128;
        if (i5 % 2 == 0) {
            int i6 = stateA + 113;
            stateD = i6 % 128;
            int i7 = i6 % 2;
        }
        // Gravity.getAbsoluteGravity(0, 0) returns 0, since no relative-direction bits are set, so
        // decrypt receives a length of 7; the decoded name comes first in the applyAuth call and
        // the caller's string second.
        applyAuth(decrypt("", Gravity.getAbsoluteGravity(0, 0) + 7).intern(), str);
        int i6 = stateB;
        int i7 = i6 & ~0x79 | ~i6 & 0x79;
        int i8 = (i6 & 0x79) << 1;
        // i7 is i6 ^ 0x79 and i8 the doubled AND, so i9 equals stateB + 121.
        int i9 = (i7 & i8) + (i8 | i7);
        stateC = i9 % 128;
        if (i9 % 2 == 0) {
            return;
        }
        int i10 = stateA + 87;
        stateD = i10 % 128;
        int i11 = i10 % 2;
    }

    // hands the value to applyAuth under another decoded name
    public void setAuthSecret(String str) {
        int i = 2 % 2;
        int i1 = stateA + 85;
        stateD = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 2 / 2;
        }
        int c = stateC;
        int i2 = c ^ 0x45;
        int i3 = (c & 0x45 | i2) << 1;
        int i4 = -i2;
        // i3 is twice (c | 0x45) and i4 is -(c ^ 0x45), so i5 is their sum, c + 69.
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        stateB = i5 % 128;
        int i6 = i5 % 2;
        long uptimeMillis = SystemClock.uptimeMillis();
        // The uptime sign plus 9 gives a decoded length of 10 when uptime is positive and 9 when
        // it is zero.
        applyAuth(decrypt("", (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 9).intern(), str);
        int d = stateD;
        int i7 = d + 87;
        stateA = i7 % 128;
        if (i7 % 2 == 0) {
            int c1 = stateC;
            // The divisor (c1 ^ 0xffffffcd) | 0xffffffcd has every bit outside 0x32 set, so it is
            // always negative and never zero.
            int i8 = ((c1 | 0x32) ^ (c1 ^ 0x32)) / (c1 ^ 0xffffffcd | 0xffffffcd);
            stateB = i8 % 16331;
            if (i8 + 4 == 0) {
                d += 101;
                stateA = d % 128;
                int i9 = d % 2;
                return;
            }
        } else {
            int c1 = stateC;
            // Twice (c1 | 0x29) minus (c1 ^ 0x29) equals c1 + 41, and the method returns early
            // when that is even.
            int i8 = ((c1 ^ 0x29 | c1 & 0x29) << 1) - (~c1 & 0x29 | c1 & ~0x29);
            stateB = i8 % 128;
            if (i8 % 2 == 0) {
                d += 101;
                stateA = d % 128;
                int i9 = d % 2;
                return;
            }
        }
        d += 25;
        stateA = d % 128;
        if (d % 2 != 0) {
            throw null;
        }
    }

    @Override
    // always reports the auth mode as inactive
    public boolean matchesMode() {
        int i = 2 % 2;
        int i1 = stateA + 39;
        int i2 = stateD = i1 % 128;
        int i3 = i1 % 2;
        int i4 = stateB;
        int i5 = i4 & 0x75;
        int i6 = (i4 ^ 0x75 | i5) << 1;
        int i7 = -((i4 | 0x75) & ~i5);
        // i6 is twice (i4 | 0x75) and i7 is -(i4 ^ 0x75), so i8 is their sum, stateB + 117.
        int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
        int i9 = i8 % 128;
        stateC = i9;
        int i10 = i8 % 2;
        int i11 = i2 + 87;
        stateA = i11 % 128;
        // Both branches return false; parity only decides how stateB is updated before returning.
        if (i11 % 2 == 0) {
            int i12 = i9 & 0x2e;
            int i13 = i12 >>> (~(i9 | 0x2e) | i12);
            stateB = i13 >>> 8516;
            int i14 = i13 % 4;
            return false;
        }
        int i12 = i9 | 0x71;
        // Twice (i9 | 0x71) minus (i9 ^ 0x71) gives i9 + 113.
        int i13 = (i12 << 1) - (~(i9 & 0x71) & i12);
        stateB = i13 % 128;
        int i14 = i13 % 2;
        return false;
    }

    @Override
    // wipes every secure string that is set
    public void wipeSecrets() {
        int i = 2 % 2;
        int i1 = stateB;
        int i2 = i1 & 0x47;
        int i3 = (i1 ^ 0x47 | i2) << 1;
        int i4 = -(~i2 & (i1 | 0x47));
        // i3 is twice the OR and i4 the negated XOR, so i5 is their sum, stateB + 71.
        int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
        stateC = i5 % 128;
        int i6 = i5 % 2;
        // Each field is copied to a local and checked for null before wipe, so fields that were
        // never set are skipped; the references stay in place and only their contents are wiped.
        SecureString secureString = resultCode;
        if (secureString != null) {
            int i7 = stateD + 21;
            stateA = i7 % 128;
            int i8 = i7 % 2;
            int i9 = i1 & 0x41;
            int i10 = -(-(i1 ^ 0x41 | i9));
            int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
            stateC = i11 % 128;
            int i12 = i11 % 2;
            secureString.wipe();
            int i13 = stateD + 75;
            stateA = i13 % 128;
            int i14 = i13 % 2;
            int c = stateC;
            int i15 = c & 7;
            // Twice the OR minus the XOR, once the -~- steps cancel, gives stateC + 7.
            int i16 = ((c ^ 7 | i15) << 1) - ~-((c | 7) & ~i15) - 1;
            stateB = i16 % 128;
            int i17 = i16 % 2;
        }
        SecureString secureString2 = authMode;
        if (secureString2 != null) {
            int i7 = stateB;
            // The AND plus the OR of i7 with 0x5f equals i7 + 95.
            int i8 = (i7 & 0x5f) + (i7 | 0x5f);
            stateC = i8 % 128;
            int i9 = i8 % 2;
            secureString2.wipe();
            int i10 = stateA + 77;
            int i11 = i10 % 128;
            stateD = i11;
            int i12 = i10 % 2;
            int c = stateC;
            int i13 = c & ~0x1b | ~c & 0x1b;
            int i14 = -(-((c & 0x1b) << 1));
            int i15 = ((i13 | i14) << 1) - (i14 ^ i13);
            stateB = i15 % 128;
            if (i15 % 2 == 0) {
                i11 += 99;
                stateA = i11 % 128;
                int i16 = i11 % 2;
            }
        }
        SecureString secureString3 = authInput;
        if (secureString3 != null) {
            int i7 = stateA;
            int i8 = i7 + 121;
            stateD = i8 % 128;
            int i9 = i8 % 2;
            int c = stateC;
            int i10 = (c & 0xd) + (c | 0xd);
            stateB = i10 % 128;
            if (i10 % 2 != 0) {
                secureString3.wipe();
                int i11 = 6 / 0;
            } else {
                // On this path stateD advances by 109 before authInput is wiped.
                i7 += 109;
                stateD = i7 % 128;
                int i11 = i7 % 2;
                secureString3.wipe();
            }
        } else {
            int i7 = stateA + 25;
            stateD = i7 % 128;
            int i8 = i7 % 2;
        }
        SecureString secureString4 = resultDomain;
        if (secureString4 != null) {
            int i7 = stateA + 37;
            stateD = i7 % 128;
            int i8 = i7 % 2;
            int i9 = stateB;
            // i9 & 0x63 plus i9 | 0x63 equals stateB + 99.
            int i10 = (i9 & 0x63) + (i9 | 0x63);
            stateC = i10 % 128;
            int i11 = i10 % 2;
            secureString4.wipe();
            int i12 = stateC + 125;
            stateB = i12 % 128;
            int i13 = i12 % 2;
        }
        int i7 = stateB;
        // Twice (i7 | 0x61) minus (i7 ^ 0x61) equals stateB + 97.
        int i8 = ((i7 | 0x61) << 1) - (i7 ^ 0x61);
        stateC = i8 % 128;
        int i9 = i8 % 2;
        int i10 = stateA;
        if (i9 == 0) {
            i10 += 51;
            stateD = i10 % 128;
            int i11 = i10 % 2;
            throw null;
        }
        i10 += 77;
        stateD = i10 % 128;
        int i11 = i10 % 2;
    }

    // decodes the string two chars at a time in 16 rounds with the static keys
    private static String decrypt(String str, int i) {
        char[] charArray = str != null ? str.toCharArray() : null;
        String result;
        // The cursor lives in LockState.index instead of a local, so the lock keeps any code
        // holding the same lock from moving it during this decode.
        synchronized (LockState.lock) {
            char[] cArr = new char[charArray.length];
            LockState.index = 0;
            char[] cArr2 = new char[2];
            // Two chars are read per step, so the input needs an even length; for an odd length
            // the read of index + 1 goes past the end of the array.
            while (LockState.index < charArray.length) {
                cArr2[0] = charArray[LockState.index];
                cArr2[1] = charArray[LockState.index + 1];
                // sum is an int that starts at 58224 and drops by 40503 after each of the 16
                // rounds; each round first updates the second char from the first, then the first
                // from the new second, and the char casts cut both back to 16 bits.
                int sum = 58224;
                for (int i2 = 0; i2 < 16; i2++) {
                    char second = cArr2[1];
                    char first = cArr2[0];
                    char newSecond = (char) (second - ((first + sum) ^ ((first << 4) + keyC) ^ ((first >>> 5) + keyB)));
                    cArr2[1] = newSecond;
                    int i3 = (newSecond + sum) ^ ((newSecond << 4) + keyD);
                    cArr2[0] = (char) (first - (((newSecond >>> 5) + keyA) ^ i3));
                    sum -= 40503;
                }
                // The decoded pair is written back at the same index it was read from, so the
                // output keeps the input's order.
                cArr[LockState.index] = cArr2[0];
                cArr[LockState.index + 1] = cArr2[1];
                LockState.index += 2;
            }
            // i is the number of decoded chars kept; a value larger than the input length makes
            // the String constructor throw StringIndexOutOfBoundsException.
            result = new String(cArr, 0, i);
        }
        return result;
    }

    /**
     * The assignments are fixed, so running this again leaves the keys with the same values.
     */
    static void initKeys() {
        keyC = (char) 56125;
        keyB = (char) 5939;
        keyA = (char) 26613;
        keyD = (char) 60177;
    }

    /**
     * Calls the superclass hashCode directly, so any hashCode override in this class does not
     * apply.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
