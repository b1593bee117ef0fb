/*
 * Holds a private key as six arrays (two short matrices, two short vectors, an int vector and a
 * CardState array), supplied directly or pulled from a KeySource, and exposes them through the Key
 * interface. getEncoded wraps the arrays in a ResourceBundle and a SequenceParser to build the
 * encoded form, while getAlgorithm and getFormat build their strings through decryptString. equals
 * and hashCode compare and fold all six arrays. Most instance methods also step the static
 * counters and branch or throw on the parity of the new value, so results depend on the order of
 * calls across all instances.
 */
package util.keys3;

import android.text.AndroidCharacter;
import android.view.View;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;

import util.codec4.KeyFlags;
import util.codec4.Asn1Object;
import util.auth11.KeyConstants;
import util.auth11.ResourceBundle;
import util.codec8.CodecUtils;
import util.codec5.ArrayConverter;
import util.state2.CardState;
import util.codec9.BitPermuter;
import util.wrap.SequenceParser;
import util.algorithms.KeySpec2;
import util.core.spec.KeySource;

public final class PrivateKeyImpl implements PrivateKey {
    private short[][] computeCheck;
    private short[] attachSession;
    private short[][] hitInternal;
    private short[] hintMinimum;
    private int[] animationEnroll;
    private CardState[] setSupportImageTintList;

    /**
     * Keeps the caller's arrays by reference, so later changes to them show up in equals, hashCode
     * and getEncoded.
     */
    public PrivateKeyImpl(short[][] keyContext, short[] keyBuffer, short[][] params, short[] polynomial,
                          int[] index, CardState[] preOutputParams) {
        this.computeCheck = keyContext;
        this.attachSession = keyBuffer;
        this.hitInternal = params;
        this.hintMinimum = polynomial;
        this.animationEnroll = index;
        this.setSupportImageTintList = preOutputParams;
    }

    public PrivateKeyImpl(KeySource spec) {
        this((short[][]) KeySource.D1CCallback(new Object[]{spec}, 283648451, -283648450, System.identityHashCode(spec)),
                spec.addFocusables(),
                (short[][]) KeySource.D1CCallback(new Object[]{spec}, -958841328, 958841328,
                        System.identityHashCode(spec)),
                spec.getFocusables(), spec.requestFocus(),
                (CardState[]) KeySource.D1CCallback(new Object[]{spec}, 1345643821, -1345643819,
                        System.identityHashCode(spec)));
    }

    @Override
    public final String getAlgorithm() {
        int zero = 2 % 2;
        // Advances the shared counter modulo 128; its parity only picks the delta handed to
        // decryptString.
        int next = stateCounter + 37;
        stateVersion = next % 128;
        Object algorithm;
        // View.combineMeasuredStates ORs its two arguments, so delta is 0 on an odd step and 1 on
        // an even one; from the initial stateCounter of 1, next is 38, even, giving delta 1.
        if (next % 2 != 0) {
            int delta = 0 % View.combineMeasuredStates(0, 1);
            Object[] results = new Object[1];
            decryptString("", delta, results);
            algorithm = results[0];
        } else {
            int delta = 1 - View.combineMeasuredStates(0, 0);
            Object[] results = new Object[1];
            decryptString("", delta, results);
            algorithm = results[0];
        }
        // intern returns the canonical pooled instance of the decoded string.
        return ((String) algorithm).intern();
    }

    @Override
    public final byte[] getEncoded() {
        int zero = 2 % 2;
        // A fresh ResourceBundle is built from the current field arrays on every call.
        ResourceBundle key = new ResourceBundle(computeCheck, attachSession, hitInternal, hintMinimum,
                animationEnroll, setSupportImageTintList);
        Asn1Object keyASN;
        try {
            KeySpec2 spec = new KeySpec2(
                    KeyConstants.algorithmId,
                    KeyFlags.DEFAULT);
            keyASN = new SequenceParser(spec, key);
        } catch (IOException e) {
            // A failure while building the structure yields null instead of an exception.
            return null;
        }
        // An odd step returns the encoded bytes; an even one still encodes but then throws
        // NullPointerException. With stateVersion 0, next is 25, odd, so the bytes are returned.
        int next = stateVersion + 25;
        stateCounter = next % 128;
        int parity = next % 2;
        try {
            if (parity != 0) {
                return keyASN.getEncoded();
            }
            keyASN.getEncoded();
        } catch (IOException e) {
            return null;
        }
        throw new NullPointerException();
    }

    /* (non-Javadoc)
     * @see java.security.Key#getFormat()
     */
    @Override
    public final String getFormat() {
        // Passes this and a selector pair to D1CCallback, whose result is cast to String.
        return (String) D1CCallback(new Object[]{this}, 1999033291, -1999033291, System.identityHashCode(this));
    }

    public final short[][] isKeyboardNavigationCluster() {
        int zero = 2 % 2;
        // From the initial stateCounter of 1, next is 92, even, so the matrix is returned; an odd
        // value throws ArithmeticException.
        int next = stateCounter + 91;
        stateVersion = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return computeCheck;
    }

    public final short[][] isFocusedByDefault() {
        int zero = 2 % 2;
        int counter = stateCounter;
        int next = counter + 51;
        stateVersion = next % 128;
        int parity = next % 2;
        short[][] params = this.hitInternal;
        // Both steps add to the same saved counter, so only the second one decides the outcome; an
        // odd sum throws.
        int nextAgain = counter + 111;
        stateVersion = nextAgain % 128;
        if (nextAgain % 2 != 0) {
            throw new NullPointerException();
        }
        return params;
    }

    public final short[] isAccessibilityHeading() {
        int zero = 2 % 2;
        int version = stateVersion;
        int next = version + 111;
        stateCounter = next % 128;
        int parity = next % 2;
        short[] keyBuffer = this.attachSession;
        // Unlike the previous accessor, an even sum throws here and an odd one returns the buffer.
        int nextAgain = version + 7;
        stateCounter = nextAgain % 128;
        if (nextAgain % 2 == 0) {
            throw new NullPointerException();
        }
        return keyBuffer;
    }

    public final short[] focusSearch() {
        int zero = 2 % 2;
        int next = stateVersion + 29;
        stateCounter = next % 128;
        // An even step throws; an odd one returns the polynomial vector.
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return hintMinimum;
    }

    public final int[] keyboardNavigationClusterSearch() {
        int zero = 2 % 2;
        int counter = stateCounter;
        // This accessor steps the counter twice but never throws.
        int next = counter + 61;
        stateVersion = next % 128;
        int parity = next % 2;
        int[] index = this.animationEnroll;
        int nextAgain = counter + 123;
        stateVersion = nextAgain % 128;
        int parityAgain = nextAgain % 2;
        return index;
    }

    public final CardState[] setKeyboardNavigationCluster() {
        // Uses the same selector pair that equals passes for the other key's CardState array.
        return (CardState[]) D1CCallback(new Object[]{this}, -1670534744, 1670534745, System.identityHashCode(this));
    }

    @Override
    public final boolean equals(Object other) {
        int zero = 2 % 2;
        int next = stateCounter + 39;
        stateVersion = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        // Only another PrivateKeyImpl can match; its accessors are called below, so they step the
        // shared counters and may throw as well.
        if (other != null && other instanceof PrivateKeyImpl) {
            PrivateKeyImpl rKey = (PrivateKeyImpl) other;
            boolean ret;
            // Matrices go through equalMatrices; the short vectors go through
            // ArrayConverter.dispatch, whose result is cast to Boolean, with the current time as
            // its last argument.
            if (!ArrayConverter.equalMatrices(computeCheck, rKey.isKeyboardNavigationCluster())
                    || !ArrayConverter.equalMatrices(hitInternal, rKey.isFocusedByDefault())
                    || !(Boolean) ArrayConverter.dispatch(new Object[]{attachSession, rKey.isAccessibilityHeading()},
                    -2008666401, 2008666405, (int) System.currentTimeMillis())) {
                int step = stateCounter + 3;
                stateVersion = step % 128;
                int parity = step % 2;
                ret = false;
            } else if ((Boolean) ArrayConverter.dispatch(new Object[]{hintMinimum, rKey.focusSearch()}, -2008666401,
                    2008666405, (int) System.currentTimeMillis())) {
                int version = stateVersion;
                int step = version + 117;
                stateCounter = step % 128;
                int parity = step % 2;
                int stepAgain = version + 89;
                stateCounter = stepAgain % 128;
                int parityAgain = stepAgain % 2;
                // Arrays.equals compares the int vectors element by element and is true when both
                // are null.
                if (Arrays.equals(animationEnroll, rKey.keyboardNavigationClusterSearch())) {
                    ret = true;
                } else {
                    ret = false;
                }
            } else {
                ret = false;
            }

            // The CardState arrays must have equal length for ret to be returned at all; differing
            // lengths fall through to false even when every other array matched.
            if (setSupportImageTintList.length == ((CardState[]) D1CCallback(new Object[]{rKey}, -1670534744,
                    1670534745, System.identityHashCode(rKey))).length) {
                // The &= keeps ret false once any comparison failed, yet the loop still visits
                // every entry from last to first.
                for (int i = setSupportImageTintList.length - 1; i >= 0; i--)
                    ret &= setSupportImageTintList[i].equals(((CardState[]) D1CCallback(new Object[]{rKey},
                            -1670534744, 1670534745, System.identityHashCode(rKey)))[i]);
                return ret;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int zero = 2 % 2;
        int next = stateCounter + 19;
        stateVersion = next % 128;
        int parity = next % 2;
        // Seeds the hash with the CardState count and folds each array in with multiplier 37; for
        // two CardStates and a first array hash h, the value after one fold is 74 + h, wrapping on
        // int overflow.
        int hash = setSupportImageTintList.length;
        hash = hash * 37 + CodecUtils.shortMatrixHash(computeCheck);
        hash = hash * 37 + CodecUtils.shortArrayHash(attachSession);
        hash = hash * 37 + CodecUtils.shortMatrixHash(hitInternal);
        hash = hash * 37 + CodecUtils.shortArrayHash(hintMinimum);
        hash = hash * 37
                + ((Integer) CodecUtils.dispatch(new Object[]{animationEnroll}, -1639136492, 1639136492, (int) System.currentTimeMillis())).intValue();

        int i = setSupportImageTintList.length - 1;
        int nextAgain = stateVersion + 83;
        stateCounter = nextAgain % 128;
        int parityAgain = nextAgain % 2;
        // CardState hashes are folded from the last entry to the first, mirroring the order used
        // in equals.
        for (; i >= 0; i--)
            hash = hash * 37 + setSupportImageTintList[i].hashCode();

        return hash;
    }


    /**
     * Static counters shared by every instance; each step adds a constant and keeps the value
     * modulo 128, so they stay in 0 to 127.
     */
    private static int stateCounter = 1, stateVersion = 0, stateToggleA = 0, stateToggleB = 1;
    /**
     * Read only after XOR with a fixed constant, as the key value passed to BitPermuter.onError
     * and the per-index multiplier.
     */
    private static long pushTokenKey = -152389466160453424L;

    private static Object extractSubKeys(Object[] parms) {
        // Receives the key as the first element of the argument array.
        PrivateKeyImpl context = (PrivateKeyImpl) parms[0];
        int zero = 2 % 2;
        int next = stateVersion + 113;
        stateCounter = next % 128;
        int parity = next % 2;
        CardState[] subKeys = context.setSupportImageTintList;
        // An even step throws; an odd one returns the CardState array itself, not a copy.
        if (parity == 0) {
            throw new NullPointerException();
        }
        return subKeys;
    }

    // Decodes an encoded string table; the result is stored in results[0].
    private static void decryptString(String encodedTable, int delta, Object[] results) {
        Object source = encodedTable;
        int zero = 2 % 2;
        // A null table skips toCharArray, so the cast below yields a null char array.
        if (encodedTable != null) {
            int step = stateToggleA + 35;
            stateToggleB = step % 128;
            int parity = step % 2;
            source = encodedTable.toCharArray();
            int stepBack = stateToggleB + 49;
            stateToggleA = stepBack % 128;
            int parityBack = stepBack % 2;
        }
        char[] encodedChars = (char[]) source;
        BitPermuter permuter = new BitPermuter();
        char[] result = BitPermuter.onError(pushTokenKey ^ 0x67cddeefdd9ff155L, encodedChars, delta);

        // Each char from index 4 on is XORed with one of the first four chars (index mod 4) and
        // with (index - 4) times the derived key, truncated to char; at index 6 the partner is
        // result[2] and the multiplier is 2.
        permuter.D1CWipeable = 4;
        while (permuter.D1CWipeable < result.length) {
            permuter.valueOf = permuter.D1CWipeable - 4;
            result[permuter.D1CWipeable] = (char) (result[permuter.D1CWipeable] ^ result[(permuter.D1CWipeable % 4)] ^ (permuter.valueOf * (pushTokenKey ^ 0x67cddeefdd9ff155L)));
            permuter.D1CWipeable++;
        }
        // The first four chars serve only as the repeating XOR pad and are left out of the
        // resulting string.
        results[0] = new String(result, 4, result.length - 4);
    }

    // Selects between the format string and the sub-key array from an arithmetic mix of the selector values.
    public static Object D1CCallback(Object[] parms, int callerSalt, int contextHash, int methodHash) {
        // The result of the mixed bitwise and arithmetic expression over callerSalt and
        // contextHash picks the branch: any value other than 1 yields the format string, and
        // exactly 1 yields the CardState array via extractSubKeys.
        int updateHash = ~contextHash;
        int mixtureHash = ~(methodHash | contextHash);
        if (callerSalt * -391 + contextHash * -195 + (~(updateHash | callerSalt) | mixtureHash) * -196
                + (contextHash | callerSalt) * 392 + (~(~callerSalt | updateHash) | mixtureHash) * 196 != 1) {
            PrivateKeyImpl bc = (PrivateKeyImpl) parms[0];
            int zero = 2 % 2;
            int next = stateCounter + 1;
            stateVersion = next % 128;
            Object format;
            if (next % 2 == 0) {
                // AndroidCharacter.getMirror returns '0' (48) unchanged, giving delta 1; in the
                // other branch 'D' (68) is unchanged, and a shift by 68 uses only its low five
                // bits, 4, so 57 >>> 4 gives delta 3.
                int delta = 49 - AndroidCharacter.getMirror('0');
                Object[] results = new Object[1];
                decryptString("", delta, results);
                format = results[0];
            } else {
                int delta = 57 >>> AndroidCharacter.getMirror('D');
                Object[] results = new Object[1];
                decryptString("", delta, results);
                format = results[0];
            }
            return ((String) format).intern();
        }
        return extractSubKeys(parms);
    }
}
