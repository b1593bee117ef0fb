/*
 * Sets up a cipher subclass that fixes its mode when built and hands configuration to the base
 * class. Around that call it steps four static counters shared by every instance. If base
 * configuration fails, the error is rethrown as an AuthException whose message comes from
 * buildString. buildString decodes pairs of ints through keyed rounds, using a copy of the static
 * key schedule. It holds CipherHelper.lock because its working values live in CipherHelper's
 * static fields.
 */
package util.cipher;

import android.text.TextUtils;
import util.auth5.AuthException;
import util.crypto.rsa.CipherParams;
import util.auth.crypto.CipherHelper;

class BlowfishEngine extends CipherBase
{
    /**
     * Table set by initKeySchedule in the static initializer; buildString works only on clones, so
     * its reversals never reorder this shared copy.
     */
    private static int[] keySchedule;
    /**
     * Each update to these counters takes a sum modulo 128, so they stay in 0..127.
     */
    private static int stateA = 0x1;
    private static int stateB;
    private static int stateC;
    private static int stateD;

    static {
        initKeySchedule();
        BlowfishEngine.stateB = 0;
        BlowfishEngine.stateC = 1;
        final int counter = BlowfishEngine.stateA + 55;
        BlowfishEngine.stateD = counter % 128;
        if (counter % 2 != 0) {
            final int trap = 64 / 0;
        }
    }
    
    public BlowfishEngine() {
        // The inherited mode field is set before any configure call can read it.
        mode = 7;
    }
    
    @Override
    public void configure(final CipherParams cipherParams, final boolean b) throws AuthException {
        final int triggered = BlowfishEngine.stateD + 65;
        BlowfishEngine.stateA = triggered % 128;
        final int counter = BlowfishEngine.stateC + 5;
        BlowfishEngine.stateB = counter % 128;
        try {
            // The base class does the real setup with the given parameters and flag.
            super.configure(cipherParams, b);
            if (counter % 2 != 0) {
                ((BlowfishEngine) null).superHashCode();
                throw null;
            }
        }
        catch (final AuthException ex) {
            // This replaces any AuthException from the base class with one carrying code 1 and a
            // decoded message; the original exception is not attached as a cause.
            throw new AuthException(1, BlowfishEngine.buildString(new int[0], TextUtils.indexOf("", '0', 0, 0) + 26).intern());
        }
        // For example, if stateB is 10, nextC becomes 75.
        final int nextC = (BlowfishEngine.stateB + 65) % 128;
        BlowfishEngine.stateC = nextC;
        int nextD = (BlowfishEngine.stateD + 117) % 128;
        BlowfishEngine.stateA = nextD;
        final int nextB = nextC + 17;
        BlowfishEngine.stateB = nextB % 128;
        if (nextB % 2 != 0) {
            nextD += 49;
            BlowfishEngine.stateD = nextD % 128;
            if (nextD % 2 == 0) {
                throw null;
            }
            return;
        }
        nextD += 15;
        BlowfishEngine.stateD = nextD % 128;
    }
    
    // Decodes an encoded string with a 16-round Feistel network keyed by keySchedule.
    private static String buildString(final int[] array, final int n) {
        // CipherHelper.index, left and right are static, so concurrent decodes would corrupt each
        // other without this lock.
        synchronized (CipherHelper.lock) {
            final char[] array2 = new char[4];
            final char[] array3 = new char[array.length << 1];
            // The schedule is cloned so the reversals below touch only this call's copy.
            final int[] keySchedule = (int[])BlowfishEngine.keySchedule.clone();
            CipherHelper.index = 0;
            while (CipherHelper.index < array.length) {
                // Each pair of ints is split into 16-bit halves and rejoined into two 32-bit
                // words; 0x12345678 yields 0x1234 and 0x5678.
                array2[0] = (char)(array[CipherHelper.index] >> 16);
                array2[1] = (char)array[CipherHelper.index];
                array2[2] = (char)(array[CipherHelper.index + 1] >> 16);
                array2[3] = (char)array[CipherHelper.index + 1];
                CipherHelper.left = (array2[0] << 16) + array2[1];
                CipherHelper.right = (array2[2] << 16) + array2[3];
                // Reversing before the rounds and again afterward returns the clone to its
                // original order for the next pair.
                CipherHelper.reverse(keySchedule);
                for (int i = 0; i < 16; ++i) {
                    // Each round XORs left with a subkey, mixes round(left) into right, then swaps
                    // the halves.
                    CipherHelper.right = CipherHelper.round(CipherHelper.left ^= keySchedule[i]) ^ CipherHelper.right;
                    final int swap = CipherHelper.left;
                    CipherHelper.left = CipherHelper.right;
                    CipherHelper.right = swap;
                }
                // The final swap is undone, then entries 16 and 17 are mixed into the halves.
                final int last = CipherHelper.left;
                CipherHelper.left = CipherHelper.right;
                CipherHelper.right = last;
                CipherHelper.right = last ^ keySchedule[16];
                CipherHelper.left ^= keySchedule[17];
                array2[0] = (char)(CipherHelper.left >>> 16);
                array2[1] = (char)CipherHelper.left;
                array2[2] = (char)(CipherHelper.right >>> 16);
                array2[3] = (char)CipherHelper.right;
                CipherHelper.reverse(keySchedule);
                // Each input pair yields four chars at positions 2*index through 2*index+3.
                array3[CipherHelper.index << 1] = array2[0];
                array3[(CipherHelper.index << 1) + 1] = array2[1];
                array3[(CipherHelper.index << 1) + 2] = array2[2];
                array3[(CipherHelper.index << 1) + 3] = array2[3];
                CipherHelper.index += 2;
            }
            // Only the first n chars are kept, dropping any trailing padding.
            return new String(array3, 0, n);
        }
    }

    /**
     * This runs first in the static initializer, before the counters are set.
     */
    static void initKeySchedule() {
		keySchedule = new int[] { }; 
	}

    private int superHashCode() {
        return super.hashCode();
    }
    
}
