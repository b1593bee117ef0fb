/*
 * Holds an RSA exponent and modulus and checks both before storing them. The constructor rejects
 * an even modulus when the flag is false, then passes the exponent through checkKey, which accepts
 * only odd exponents that either pass an Options property check or share no factor with
 * hexConstant. Error texts and the hex text behind hexConstant are built at run time by decode.
 * The getters and checkKey also advance the static counter and lastState values mod 128, and some
 * of them throw depending on parity, so the order of calls decides which calls succeed.
 */
package util.rsa;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.math.BigInteger;

import util.codec8.Options;
import util.codec9.Slot;

/**
 * <p>RSA密钥的基础类，保存指数和模数。
 *
 * @see RsaPrivateKey
 */
public class RsaKey extends BaseFlagged
{
    /**
     * stateA and stateB are read and written only by decode; after each step % 128 on non-negative
     * sums they hold 0..127.
     */
    private static int stateA;
    private static int stateB = 1;
    /**
     * Set by initXor before the first decode call; decode folds all three into every output char.
     */
    private static char xorChar;
    private static int xorInt;
    private static long xorLong;
    /**
     * lastState and counter are shared by getModulus, getExponent, checkKey and the static block,
     * each advancing them by a constant mod 128.
     */
    private static int lastState;
    /**
     * Parsed as base 16 from decoded text; checkKey requires a gcd of 1 with it unless the
     * property check passes.
     */
    private static final BigInteger hexConstant;
    private static final BigInteger ONE;
    private static int counter;

    /** The exponent. */
    private BigInteger exponent;

    /** The modulus. */
    private BigInteger modulus;

    static {
        counter = 1;
        // Must run before decode, which reads the xor fields.
        initXor();
        // For any fling velocity below 65536 the shifted term is 0, so shift is 753507327.
        int shift = 753507327 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        char mask = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] objArr = new Object[1];
        decode("", shift, "\0\0\0\0",
                "",
                mask, objArr);
        String str = ((String) objArr[0]).intern();
        hexConstant = new BigInteger(str, 16);
        ONE = BigInteger.valueOf(1L);
        // lastState is still 0 here, so step is 19, counter becomes 19, and because 19 is odd
        // nothing is thrown.
        int step = lastState + 19;
        counter = step % 128;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Decodes {@code data} into {@code out[0]} using the two key strings,
     * the shift and the mask.
     */
    private static void decode(String key1, int shift, String key2, String data, char mask, Object[] out) {
        int zero = 2 % 2;
        // On the first call stateB is 1, so step is 106, which is even: stateA becomes 106 and no
        // exception is thrown.
        int step = stateB + 105;
        stateA = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        char[] dataChars = data == null ? null : data.toCharArray();
        char[] key2Chars;
        if (key2 == null) {
            key2Chars = null;
        } else {
            int branchStep = stateB + 37;
            stateA = branchStep % 128;
            int branchParity = branchStep % 2;
            key2Chars = key2.toCharArray();
        }
        char[] key1Chars = key1 == null ? null : key1.toCharArray();
        Slot slot = new Slot();
        // Working copies of the keys; the loop indexes them mod 4, so each needs at least four
        // chars.
        int length = key1Chars.length;
        char[] state1 = new char[length];
        int length2 = key2Chars.length;
        char[] state2 = new char[length2];
        System.arraycopy(key1Chars, 0, state1, 0, length);
        System.arraycopy(key2Chars, 0, state2, 0, length2);
        // The mask is xored into the first key1 char and the shift, truncated to a char, is added
        // to the third key2 char, so the same keys give different output for each call site.
        state1[0] ^= mask;
        state2[2] += (char) shift;
        int length3 = dataChars.length;
        char[] result = new char[length3];
        slot.slotIndex = 0;
        while (slot.slotIndex < length3) {
            int loopStep = stateA + 87;
            stateB = loopStep % 128;
            int loopParity = loopStep % 2;
            // For step i the new value is (state1[i%4]*32718 + state2[(i+2)%4]) % 65535, and the
            // quotient goes to state2[(i+3)%4]. For i=0 it reads state1[0] and state2[2] and
            // writes state2[3] and state1[3].
            int plus2 = (slot.slotIndex + 2) % 4;
            int plus3 = (slot.slotIndex + 3) % 4;
            slot.current = (char) ((state1[slot.slotIndex % 4] * 32718 + state2[plus2]) % 65535);
            state2[plus3] = (char) ((state1[plus3] * 32718 + state2[plus2]) / 65535);
            state1[plus3] = slot.current;
            int index = slot.slotIndex;
            char dataChar = dataChars[slot.slotIndex];
            // The xor terms do not change inside the loop; the cast keeps the low 16 bits of the
            // mixed value.
            result[index] = (char) (int) (state1[plus3] ^ dataChar ^ (xorLong ^ 0xdc5d22b8c0a59ebL)
                    ^ (int) (xorInt ^ 0xdc5d22b8c0a59ebL) ^ (char) (int) (xorChar ^ 0xdc5d22b8c0a59ebL));
            slot.slotIndex++;
        }
        // out[0] is the only way the result leaves this method.
        out[0] = new String(result);
    }

    static void initXor() {
        xorLong = 992430377379977707L;
        xorInt = -1945478677;
        xorChar = '\u1c1a';
    }

    /**
     * Gets the modulus.
     *
     * @return the modulus
     */
    public final BigInteger getModulus()
    {
        int zero = 2 % 2;
        // Never throws. For counter 19: step 138, lastState 10, after 123, counter 123.
        int step = counter + 119;
        int next = lastState = step % 128;
        int parity = step % 2;
        BigInteger modulus = this.modulus;
        int after = next + 113;
        counter = after % 128;
        int afterParity = after % 2;
        return modulus;
    }

    /**
     * Gets the exponent.
     *
     * @return the exponent
     */
    public final BigInteger getExponent()
    {
        int zero = 2 % 2;
        // Throws when lastState+61 is even or the second step is odd. For lastState 10: step 71
        // passes, counter becomes 71, and 194 passes, leaving lastState 66.
        int step = lastState + 61;
        int next = step % 128;
        counter = next;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        BigInteger exponent = this.exponent;
        next += 123;
        lastState = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return exponent;
    }

    /**
     * Checks the given exponent, returning the value if it is odd and either
     * the property check passes or it is coprime to {@code hexConstant};
     * throwing {@code IllegalArgumentException} otherwise.
     *
     * @param exponent the exponent to check
     * @return {@code exponent}
     */
    private static BigInteger checkKey(BigInteger exponent)
    {
        int zero = 2 % 2;
        int step = lastState + 115;
        counter = step % 128;
        // Both arms test the same thing: the low bit of intValue, which matches the BigInteger's
        // parity even for negative values.
        if (step % 2 == 0 ? (exponent.intValue() & 1) != 0 : (exponent.intValue() & 1) != 0)
        {
            int shift = android.os.Process.getGidForName("") + 1751634157;
            char mask = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
            Object[] objArr = new Object[1];
            decode("", shift, "\0\0\0\0",
                    "",
                    mask, objArr);
            // When the property holds, the exponent is returned without the coprime test, but an
            // odd counter+81 throws ArithmeticException first.
            if (Options.isPropertyTrue(((String) objArr[0]).intern()))
            {
                int readStep = counter + 81;
                lastState = readStep % 128;
                if (readStep % 2 != 0) {
                    throw new ArithmeticException();
                }
                return exponent;
            }
            // A gcd of 1 means no common factor: 65537 is prime, so it passes unless hexConstant
            // is a multiple of 65537.
            if (exponent.gcd(hexConstant).equals(ONE))
            {
                return exponent;
            }
            int shift2 = android.os.Process.myTid() >> 22;
            char mask2 = (char) Color.argb(0, 0, 0, 0);
            Object[] objArr2 = new Object[1];
            decode("", shift2, "\0\0\0\0",
                    "",
                    mask2, objArr2);
            String str = ((String) objArr2[0]).intern();
            throw new IllegalArgumentException(str);
        }
        // Reached for even exponents, for example 4.
        int shift = -1839391053 - ImageFormat.getBitsPerPixel(0);
        char mask = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 10832);
        Object[] objArr = new Object[1];
        decode("", shift, "\0\0\0\0",
                "",
                mask, objArr);
        String str = ((String) objArr[0]).intern();
        throw new IllegalArgumentException(str);
    }

	/**
	 * Constructs an instance.
	 *
	 * @param unpublished passed to the superclass; when {@code false} the
	 * modulus must be odd
	 * @param exponent the exponent, checked by {@link #checkKey}
	 * @param modulus the modulus
	 */
	public RsaKey(boolean unpublished, BigInteger exponent,
			BigInteger modulus) {
		// The superclass receives the flag before any check, so a rejected key still runs super.
		super(unpublished);

		// The odd-modulus rule applies only when the flag is false; a modulus of 10 has low bit 0
		// and is rejected here. The modulus is checked before the exponent, so a bad modulus is
		// reported first.
		if (!unpublished && (modulus.intValue() & 1) == 0) {
			int shift = ViewConfiguration.getScrollDefaultDelay() >> 16;
			char mask = (char) (58738 - View.MeasureSpec.makeMeasureSpec(0, 0));
			Object[] objArr = new Object[1];
			decode("", shift, "\0\0\0\0",
					"",
					mask, objArr);
			String str = ((String) objArr[0]).intern();
			throw new IllegalArgumentException(str);
		}

		this.exponent = checkKey(exponent);
		this.modulus = modulus;
	}
}
