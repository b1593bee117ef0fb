/*
 * Builds provisioners and status bytes chosen by an integer authentication mode, and holds a
 * pair-wise string decoder used for its error messages. createProvisioner stores a text key and a
 * mode name in static fields and then calls provisionerFor. provisionerFor picks SessionProtocol
 * for modes 1 and 2, TokenProvisioner for mode 3, and for mode 5 an EncodedProvisioner built from
 * those two stored fields. lookupByte routes modes 1 to 5 the same way to a static byte on
 * SessionProtocol or TokenProvisioner. Every method also advances the shared static counters
 * stateA to stateD, and their parity selects among branches.
 */
package util.auth.otp;

import android.os.Process;
import android.view.KeyEvent;

import util.auth.crypto.LockState;
import util.auth.mobile.text.TextKey;

public final class AuthFactory {
    private static String modeName;
    private static TextKey textKey;
    private static char key1;
    private static char key2;
    private static char key3;
    private static char key4;
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;

    static {
        stateA = 1;
        // The four key characters are set here, before any call to decode reads them as round
        // keys.
        initKeys();
        stateB = 0;
        stateC = 1;
        // stateD still holds its default 0 here, so entry is 49 and stateA becomes 49; 49 is odd,
        // so the branch below is skipped.
        int entry = stateD + 49;
        stateA = entry % 128;
        if (entry % 2 == 0) {
            ((AuthFactory) null).superHashCode();
            throw null;
        }
    }

    public static Provisioner provisionerFor(int authMode) {
        // (x ^ 61) + ((x & 61) << 1) equals x + 61: the xor gives the sum without carries and the
        // shifted and supplies the carries. With stateB at 0 this gives 61.
        int entry = (stateB ^ 61) + ((stateB & 61) << 1);
        stateC = entry % 128;
        if (entry % 2 == 0) {
            throw null;
        }
        Provisioner provisioner;
        // Modes 1 and 2 share one class, which receives the mode value itself. Mode 4, and any
        // value other than 1, 2, 3 or 5, reaches the exception below.
        if (authMode == 1 || authMode == 2) {
            provisioner = new SessionProtocol(authMode);
            int next = stateA + 87;
            int reduced = next % 128;
            stateD = reduced;
            boolean advance;
            if (next % 2 != 0) {
                int current = stateB;
                int flipped = current ^ 0x3f;
                int doubled = ((current | 0x3f) ^ flipped) << 1;
                int negated = -flipped;
                int mixed = (doubled ^ negated) << (negated & doubled);
                stateC = mixed + 13524;
                advance = mixed >>> 5 == 0;
            } else {
                int mixed = stateB + 31;
                stateC = mixed % 128;
                advance = mixed % 2 == 0;
            }
            if (advance) {
                stateA = (reduced + 79) % 128;
            }
        } else if (authMode == 3) {
            provisioner = new TokenProvisioner();
            int next = stateC + 57;
            stateB = next % 128;
            if (next % 2 != 0) {
                stateD = (stateA + 119) % 128;
            }
        } else {
            if (authMode != 5) {
                throw new IllegalArgumentException(decode("", (Process.myPid() >> 22) + 41).intern());
            }
            // Mode 5 reads the key and name last stored by createProvisioner. Calling
            // provisionerFor directly therefore uses whatever those static fields hold at that
            // moment, which is null before any createProvisioner call.
            provisioner = new EncodedProvisioner(textKey, modeName);
            int next = stateA + 63;
            int reduced = next % 128;
            stateD = reduced;
            int other = stateC + 71;
            stateB = other % 128;
            if (other % 2 == 0) {
                stateA = (reduced + 17) % 128;
            }
        }
        int next = stateD + 93;
        int reduced = next % 128;
        stateA = reduced;
        int other = stateC + 7;
        stateB = other % 128;
        if (other % 2 == 0) {
            reduced += 33;
            stateD = reduced % 128;
            if (reduced % 2 == 0) {
                return provisioner;
            }
        }
        throw null;
    }

    public static Provisioner createProvisioner(int authMode, TextKey testKey, String codeEntry) {
        int previous = stateA;
        stateD = (previous + 51) % 128;
        // ((x | 0x77) << 1) - (x ^ 0x77) equals x + 119, the same addition written with or and
        // xor.
        int next = ((stateB | 0x77) << 1) - (stateB ^ 0x77);
        stateC = next % 128;
        if (next % 2 != 0) {
            stateD = (previous + 47) % 128;
        }
        // Both fields must be written before provisionerFor runs, because its mode 5 branch builds
        // EncodedProvisioner from them.
        textKey = testKey;
        modeName = codeEntry;
        Provisioner provisioner = provisionerFor(authMode);
        stateA = (stateD + 91) % 128;
        stateC = (stateB + 123) % 128;
        return provisioner;
    }

    public static byte lookupByte(byte mode) {
        int entry = stateD + 95;
        stateA = entry % 128;
        stateC = ((stateB ^ 77) + ((stateB & 77) << 1)) % 128;
        byte result;
        // Modes 1 and 2 take SessionProtocol's byte, and modes 3, 4 and 5 all take
        // TokenProvisioner's byte. Mode 4 is accepted here, while provisionerFor rejects it.
        if (mode == 1 || mode == 2) {
            result = SessionProtocol.statusByte();
            int next = stateB + 31;
            stateC = next % 128;
            if (next % 2 == 0) {
                stateD = (stateA + 85) % 128;
            }
        } else if (mode == 3 || mode == 4 || mode == 5) {
            result = TokenProvisioner.modeByte();
            int reduced = (stateA + 109) % 128;
            stateD = reduced;
            stateB = (stateC + 15) % 128;
            int next = reduced + 69;
            stateA = next % 128;
            if (next % 2 == 0) {
                ((AuthFactory) null).superHashCode();
                throw null;
            }
        } else {
            throw new IllegalArgumentException(decode("", 40 - (byte) KeyEvent.getModifierMetaStateMask()).intern());
        }
        return result;
    }

    // Decrypts the string pair by pair with a 16-round TEA-style cipher
    private static String decode(String str, int length) {
        char[] charArray;
        if (str == null) {
            charArray = null;
        } else {
            charArray = str.toCharArray();
        }
        // LockState.position is a shared static cursor, so the whole pass holds LockState.lock to
        // stop two decoders from moving it at the same time.
        synchronized (LockState.lock) {
            // Chars are read in pairs at position and position + 1, so the input length must be
            // even. The output has the input's size and is cut to length at the end.
            char[] decoded = new char[charArray.length];
            LockState.position = 0;
            char[] pair = new char[2];
            while (LockState.position < charArray.length) {
                pair[0] = charArray[LockState.position];
                pair[1] = charArray[LockState.position + 1];
                // Each round first undoes the second char and then the first, using the second
                // char as just updated. sum starts at 58224 and drops by 40503 every round,
                // wrapping as an int.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char first = pair[0];
                    pair[1] = (char) (pair[1] - ((first + sum) ^ ((first << 4) + key1) ^ ((first >>> 5) + key2)));
                    char second = pair[1];
                    pair[0] = (char) (first - (((second >>> 5) + key3) ^ ((second + sum) ^ ((second << 4) + key4))));
                    sum -= 40503;
                }
                decoded[LockState.position] = pair[0];
                decoded[LockState.position + 1] = pair[1];
                LockState.position += 2;
            }
            return new String(decoded, 0, length);
        }
    }

    static void initKeys() {
        key1 = '\u1947';
        key2 = '\u7669';
        key3 = '\u5866';
        key4 = '\ude44';
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
